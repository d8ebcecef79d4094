/*
 * Cancel handler for a BaseActivity dialog: cancelling closes the activity, except when it is the
 * MainActivity tab host, which stays open.
 */
package com.raldaria.program.activities;

import android.content.DialogInterface;

class BaseActivityCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    BaseActivityCancelListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!(activity instanceof MainActivity)) {
            activity.finish();
        }
    }
}

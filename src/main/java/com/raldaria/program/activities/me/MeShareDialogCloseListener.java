/*
 * Closes the share dialog by finishing MeShareDialogActivity whenever the attached view is
 * clicked.
 */
package com.raldaria.program.activities.me;

import android.view.View;

class MeShareDialogCloseListener implements View.OnClickListener {
    final MeShareDialogActivity activity;

    MeShareDialogCloseListener(MeShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

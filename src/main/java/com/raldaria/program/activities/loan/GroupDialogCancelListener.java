/*
 * Sends the detail activity's tab host back to tab index 0 whenever the dialog it is attached to
 * is cancelled.
 */
package com.raldaria.program.activities.loan;

import android.content.DialogInterface;

class GroupDialogCancelListener implements DialogInterface.OnCancelListener {
    final GroupDetailActivity activity;

    GroupDialogCancelListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.tabHost.setCurrentTab(0);
    }
}

/*
 * Handles a button index from a dialog on the detail activity. Any index other than 0 launches
 * login, turns off the protect manager's display and marks a login as pending on the activity.
 * Index 0 returns the tab host to its first tab.
 */
package com.raldaria.program.activities.loan;

import android.content.DialogInterface;

import com.raldaria.program.login.LoginManager;
import com.raldaria.program.login.ProtectManager;

class GroupDialogConfirmListener implements DialogInterface.OnClickListener {
    final GroupDetailActivity activity;

    GroupDialogConfirmListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != 0) {
            LoginManager.getInstance().launchLogin(activity);
            ProtectManager.getInstance().setEnableShow(false);
            activity.loginPending = true;
        } else {
            activity.tabHost.setCurrentTab(0);
        }
    }
}

/*
 * Handles a button of the login prompt: a which of 0 moves back to the detail tab as cancelling
 * does. Any other value launches login and calls ProtectManager's setEnableShow(false), as the
 * invest button does when there is no user.
 */
package com.raldaria.program.activities.loan;

import android.content.DialogInterface;

import com.raldaria.program.login.LoginManager;
import com.raldaria.program.login.ProtectManager;

class LoginPromptListener implements DialogInterface.OnClickListener {
    final LoanDetailActivity activity;

    LoginPromptListener(LoanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            activity.currentTab = LoanDetailActivity.Tab.TAB_ID_DETAIL;
            activity.tabHost.setCurrentTab(0);
        } else {
            LoginManager.getInstance().launchLogin(activity);
            ProtectManager.getInstance().setEnableShow(false);
        }
    }
}

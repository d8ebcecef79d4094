/*
 * Cancelling the login prompt returns to the detail tab, and it sets currentTab as well, so the
 * next onResume does not show the prompt again.
 */
package com.raldaria.program.activities.loan;

import android.content.DialogInterface;

class LoginPromptCancelListener implements DialogInterface.OnCancelListener {
    final LoanDetailActivity activity;

    LoginPromptCancelListener(LoanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.currentTab = LoanDetailActivity.Tab.TAB_ID_DETAIL;
        activity.tabHost.setCurrentTab(0);
    }
}

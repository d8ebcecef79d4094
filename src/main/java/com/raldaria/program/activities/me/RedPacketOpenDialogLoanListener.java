/*
 * On click, broadcasts a request to show the loan tab through the activity's broadcast helper,
 * then closes the red packet dialog.
 */
package com.raldaria.program.activities.me;

import android.view.View;

class RedPacketOpenDialogLoanListener implements View.OnClickListener {
    final MeRedPacketOpenDialogActivity activity;

    RedPacketOpenDialogLoanListener(MeRedPacketOpenDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getBroadcastHelper().sendAction("show_loan_tab");
        activity.finish();
    }
}

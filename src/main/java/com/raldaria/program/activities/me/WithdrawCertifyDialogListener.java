/*
 * Set on a dialog of MeWithdrawActivity, which passes the pressed index as which. The held
 * activity serves both as the Context for MeRechargeActivity.start and as the screen that is
 * finished.
 */
package com.raldaria.program.activities.me;

import android.content.DialogInterface;

class WithdrawCertifyDialogListener implements DialogInterface.OnClickListener {
    final MeWithdrawActivity activity;

    WithdrawCertifyDialogListener(MeWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than index 0 opens recharge first; every choice finishes the withdraw
        // screen.
        if(which != 0) {
            MeRechargeActivity.start(activity);
        }
        activity.finish();
    }
}

/*
 * Handles presses in a dialog shown by MeWithdrawActivity. An index other than 0 starts
 * MeBankcardActivity with a null second argument, and every press finishes the withdraw screen.
 */
package com.raldaria.program.activities.me;

import android.content.DialogInterface;

class WithdrawBindCardDialogListener implements DialogInterface.OnClickListener {
    final MeWithdrawActivity activity;

    WithdrawBindCardDialogListener(MeWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        if (position != 0) {
            MeBankcardActivity.start(activity, null);
        }
        activity.finish();
    }
}

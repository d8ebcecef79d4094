/*
 * Finishes MeWithdrawActivity when its dialog is cancelled, so cancelling the dialog also leaves
 * the withdrawal screen.
 */
package com.raldaria.program.activities.me;

import android.content.DialogInterface;

class WithdrawDialogCancelListener implements DialogInterface.OnCancelListener {
    final MeWithdrawActivity activity;

    WithdrawDialogCancelListener(MeWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

/*
 * Finishes MeWithdrawActivity, reached through the WithdrawCallback, when the success dialog
 * reports a which value of 0. Any other value leaves the activity open.
 */
package com.raldaria.program.activities.me;

import android.content.DialogInterface;

class WithdrawSuccessDialogListener implements DialogInterface.OnClickListener {
    final WithdrawCallback callback;

    WithdrawSuccessDialogListener(WithdrawCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            callback.activity.finish();
        }
    }
}

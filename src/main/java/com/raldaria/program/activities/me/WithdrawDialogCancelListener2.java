package com.raldaria.program.activities.me;

import android.content.DialogInterface;

class WithdrawDialogCancelListener2 implements DialogInterface.OnCancelListener {
    final MeWithdrawActivity activity;

    WithdrawDialogCancelListener2(MeWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

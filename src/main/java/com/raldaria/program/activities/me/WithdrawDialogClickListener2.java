package com.raldaria.program.activities.me;

import android.content.DialogInterface;

class WithdrawDialogClickListener2 implements DialogInterface.OnClickListener {
    final MeWithdrawActivity activity;

    WithdrawDialogClickListener2(MeWithdrawActivity activity) {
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

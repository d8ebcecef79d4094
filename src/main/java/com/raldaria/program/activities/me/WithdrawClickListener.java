/*
 * Checks the withdrawal amount field on click and calls submitBankcard only when the field is
 * non-empty.
 */
package com.raldaria.program.activities.me;

import android.text.TextUtils;
import android.view.View;

class WithdrawClickListener implements View.OnClickListener {
    final MeWithdrawActivity activity;

    WithdrawClickListener(MeWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty field shows an error message and returns before submitBankcard is called.
        if(TextUtils.isEmpty(activity.amountInput.getText().toString())) {
            activity.showErrorMessage("提现金额必须大于0");
            return;
        }
        activity.submitBankcard();
    }
}

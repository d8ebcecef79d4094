/*
 * Reports the result of a withdrawal request to MeWithdrawActivity. onComplete hides progress and
 * re-enables the submit button, and onError does both as well before showing the error. On success
 * a confirm dialog shows the withdrawn amount and the withdraw tip. Its first listener is
 * WithdrawSuccessDialogListener and its second is null.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Withdraw;
import com.raldaria.program.util.DialogHelper;

import java.util.Map;

class WithdrawCallback extends ApiListener<Withdraw> {
    final MeWithdrawActivity activity;

    WithdrawCallback(MeWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Withdraw response) {
        super.onSuccess(statusCode, headers, response);
        // A null Withdraw shows no dialog, and resetting the button and progress is left to
        // onComplete.
        if (response != null) {
            DialogHelper.showConfirmDialog(activity, activity.getString(R.string.msg_withdraw_success_title), "提现金额：" + response.getAmount() + "元，" + activity.getString(R.string.msg_withdraw_tip), "继续提现", "离开", new WithdrawSuccessDialogListener(this), null);
        }
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.submitButton.setEnabled(true);
        activity.hideProgress();
        activity.showResponseError(activity.getString(R.string.msg_withdraw_failed_title), error);
    }
}

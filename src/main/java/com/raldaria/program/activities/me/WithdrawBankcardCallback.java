/*
 * Handles the bank card request made during withdrawal for MeWithdrawActivity. The next step,
 * submitWithdraw, is called from onComplete, while onSuccess does nothing beyond the base listener
 * and does not use the returned card. On error the submit button is re-enabled, progress is hidden
 * and the error is shown under the withdraw failure title.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Bankcard;

import java.util.Map;

class WithdrawBankcardCallback extends ApiListener<Bankcard> {
    final MeWithdrawActivity activity;

    WithdrawBankcardCallback(MeWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.submitWithdraw();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Bankcard response) {
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.submitButton.setEnabled(true);
        activity.hideProgress();
        activity.showResponseError(activity.getString(R.string.msg_withdraw_failed_title), error);
    }
}

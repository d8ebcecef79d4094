/*
 * Fetches the bank card for a withdrawal from MeWealthActivity. On success it opens
 * MeWithdrawActivity with the card and the amount given when the callback was built; on failure it
 * shows an error titled for withdrawals.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Bankcard;

import java.util.Map;

class WithdrawCardCallback extends ApiListener<Bankcard> {
    final MeWealthActivity activity;
    /**
     * Withdrawal amount text, carried unchanged to MeWithdrawActivity.
     */
    final String amount;

    WithdrawCardCallback(MeWealthActivity activity, String amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void onComplete() {
        // The progress is hidden in onError and onSuccess instead of here.
        super.onComplete();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(statusCode, headers, response);
        activity.hideProgress();
        activity.showResponseError(activity.getString(R.string.msg_withdraw_failed_title), response);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Bankcard card) {
        super.onSuccess(statusCode, headers, card);
        activity.hideProgress();
        MeWithdrawActivity.open(activity, amount, card);
    }
}

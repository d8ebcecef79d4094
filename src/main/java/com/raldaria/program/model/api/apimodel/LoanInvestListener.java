/*
 * Passes a LoanInvest response on to an optional callback after the base ApiListener handling.
 * onComplete and onError are forwarded unchanged. onSuccess forwards only a non-null object. The
 * final package-private fields are fixed in the constructor.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;

import java.util.Map;

class LoanInvestListener extends ApiListener<LoanInvest> {
    final User user;
    final ApiListener callback;
    final Context context;

    LoanInvestListener(User user, ApiListener callback, Context context) {
        this.user = user;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> header, ApiErrorResponse errorResponse) {
        super.onError(statusCode, header, errorResponse);
        if (callback != null) {
            callback.onError(statusCode, header, errorResponse);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> header, LoanInvest loanInvest) {
        super.onSuccess(statusCode, header, loanInvest);
        if (callback != null) {
            if (loanInvest == null) {
                // A null body becomes an error with status 0 rather than the received statusCode,
                // plus the localized empty-data message.
                callback.onError(0, header, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
            } else {
                callback.onSuccess(statusCode, header, loanInvest);
            }
        }
    }
}

/*
 * Passes the outcome of a deposit page request to an optional callback after the base ApiListener
 * has handled it. Completion and errors are forwarded as they arrive. A success is forwarded with
 * the whole page. Each override calls super before it checks the callback for null.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class DepositPageListener extends ApiListener<PageResult<Deposit>> {
    private final User user;
    private final ApiListener callback;
    private final Context context;

    DepositPageListener(User user, ApiListener callback, Context context) {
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
    public void onSuccess(int statusCode, Map<String, HeaderEntry> header, PageResult<Deposit> depositPage) {
        super.onSuccess(statusCode, header, depositPage);
        if (callback != null) {
            // Only a null page becomes an error. A page whose item list is null or empty still
            // goes to onSuccess.
            if (depositPage == null) {
                // Status 0 replaces the received status code on this locally built error.
                callback.onError(0, header, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
            } else {
                callback.onSuccess(statusCode, header, depositPage);
            }
        }
    }
}

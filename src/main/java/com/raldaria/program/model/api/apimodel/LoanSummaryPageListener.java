/*
 * Adapts a paged loan response for an outer listener held in callback. Each method first calls
 * super, then forwards to callback if one is set. Both fields must be set before a response
 * arrives: callback to receive anything, and context to build the empty-data message. A page that
 * is null, has null items or has no items is reported as an error with code 0 instead of a
 * success.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class LoanSummaryPageListener extends ApiListener<PageResult<LoanSummary>> {
    LoanSummary loanSummary;
    /**
     * A raw type, so it forwards the PageResult without generic checks; null means results are
     * dropped.
     */
    ApiListener callback;
    Context context;

    @Override
    public void onComplete() {
        super.onComplete();
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, PageResult<LoanSummary> loanSummaryPageResult) {
        super.onSuccess(statusCode, headers, loanSummaryPageResult);
        if (callback != null) {
            // An empty page counts as a failure, so onSuccess of callback only ever sees at least
            // one item.
            if (loanSummaryPageResult != null && loanSummaryPageResult.getItems() != null
                    && loanSummaryPageResult.getItems().size() > 0) {
                callback.onSuccess(statusCode, headers, loanSummaryPageResult);
            } else {
                callback.onError(0, headers, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
            }
        }
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        if (callback != null) {
            callback.onError(statusCode, headers, error);
        }
    }
}

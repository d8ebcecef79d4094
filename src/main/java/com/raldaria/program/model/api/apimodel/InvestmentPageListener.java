/*
 * Forwards an investment page result to the callback after the base ApiListener handling, and
 * treats a page without items as an error. There is only the implicit no-argument constructor, so
 * user, callback and context start as null. Same-package code must assign callback before anything
 * is forwarded, and must assign context before an empty page can be reported.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class InvestmentPageListener extends ApiListener<PageResult<Investment>> {
    User user;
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
    public void onError(int statusCode, Map<String, HeaderEntry> header, ApiErrorResponse errorResponse) {
        super.onError(statusCode, header, errorResponse);
        if (callback != null) {
            callback.onError(statusCode, header, errorResponse);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> header, PageResult<Investment> investmentPage) {
        super.onSuccess(statusCode, header, investmentPage);
        if (callback != null) {
            // A null page, null items and zero items are all rejected, and the received statusCode
            // stays on the resulting error.
            if (investmentPage == null || investmentPage.getItems() == null || investmentPage.getItems().size() <= 0) {
                callback.onError(statusCode, header, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
            } else {
                callback.onSuccess(statusCode, header, investmentPage);
            }
        }
    }
}

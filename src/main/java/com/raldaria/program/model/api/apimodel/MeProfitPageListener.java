package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

/**
 * Adapts paged MeProfit responses for an outer listener in the same way as
 * LoanSummaryPageListener. Context must be set before an empty result arrives, because it supplies
 * the error text.
 */
class MeProfitPageListener extends ApiListener<PageResult<MeProfit>> {
    MeProfit meProfit;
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
    public void onSuccess(int code, Map<String, HeaderEntry> headers, PageResult<MeProfit> meProfitPageResult) {
        super.onSuccess(code, headers, meProfitPageResult);
        if (callback != null) {
            if (meProfitPageResult != null
                    && meProfitPageResult.getItems() != null
                    && meProfitPageResult.getItems().size() > 0) {
                callback.onSuccess(code, headers, meProfitPageResult);
            } else {
                // Unlike the loan listener, this keeps the original status code instead of 0 when
                // it reports an empty page.
                callback.onError(code, headers, new ApiErrorResponse(null,
                        context.getString(R.string.api_error_data_is_empty)));
            }
        }
    }
    @Override
    public void onError(int code, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(code, headers, error);
        if (callback != null) {
            callback.onError(code, headers, error);
        }
    }
}

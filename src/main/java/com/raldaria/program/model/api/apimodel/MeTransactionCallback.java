/*
 * Wraps another ApiListener for a paged transaction request. Each handler runs the superclass
 * version first and then passes the event on. Success is forwarded only when the page holds at
 * least one item. When callback is null, every event stops after the superclass call.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

/**
 * Forwards results to the wrapped callback, reporting an empty page as an error.
 */
class MeTransactionCallback extends ApiListener<PageResult<MeTransaction>> {
    /**
     * Read only to load the empty-data message, so it must be non-null whenever an empty page can
     * arrive; set by the owner, as is callback.
     */
    Context context;
    ApiListener callback;

    @Override
    public void onComplete() {
        super.onComplete();

        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers,
                          PageResult<MeTransaction> result) {
        super.onSuccess(statusCode, headers, result);

        if (callback != null) {
            if (result != null
                    && result.getItems() != null
                    && result.getItems().size() > 0) {
                callback.onSuccess(statusCode, headers, result);
            } else {
                // Keeps the original status code and headers, so the wrapped listener can get an
                // error that carries a success response's status.
                callback.onError(statusCode, headers,
                        new ApiErrorResponse(null,
                                context.getString(R.string.api_error_data_is_empty)));
            }
        }
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers,
                        ApiErrorResponse response) {
        super.onError(statusCode, headers, response);

        if (callback != null) {
            callback.onError(statusCode, headers, response);
        }
    }
}

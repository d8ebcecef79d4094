/*
 * Sits between a paged group-target request and the caller's callback, calling the base handler
 * first and then forwarding each event. A success with a null page, null items or zero items
 * reaches the callback as an error carrying a localized empty-data message. Nothing is forwarded
 * when no callback is set.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

// Forwards results to the callback, turning an empty page into an error
class GroupTargetApiListener extends ApiListener<PageResult<GroupTarget>> {
    ApiListener callback;
    Context context;
    GroupTarget groupTarget;

    @Override
    public void onComplete() {
        super.onComplete();
        if (null != callback) {
            callback.onComplete();
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> responseHeaders, PageResult<GroupTarget> response) {
        super.onSuccess(statusCode, responseHeaders, response);
        // Only a page with at least one item counts as success; a page with no items is reported
        // through the else branch.
        if (null != callback && null != response && null != response.getItems() && response.getItems().size() > 0) {
            callback.onSuccess(statusCode, responseHeaders, response);
        } else if (null != callback) {
            // context is read only on this path, so it must be set whenever a callback is present
            // and an empty result can arrive.
            callback.onError(statusCode, responseHeaders, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
        }
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> responseHeaders, ApiErrorResponse errorResponse) {
        super.onError(statusCode, responseHeaders, errorResponse);
        if (null != callback) {
            callback.onError(statusCode, responseHeaders, errorResponse);
        }
    }
}

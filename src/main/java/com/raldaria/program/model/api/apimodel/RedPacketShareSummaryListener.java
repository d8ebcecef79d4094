/*
 * Sits between the share summary request and an optional caller listener. The base listener runs
 * first on every event. Completion and errors are forwarded as they come, while a success is split
 * on whether the parsed summary is null. The Context given at construction is used only to look up
 * the empty-data message.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;

import java.util.Map;

/**
 * Forwards a red packet share summary to the caller, turning a missing body into an error.
 */
class RedPacketShareSummaryListener
        extends ApiListener<RedPacketShareSummary> {

    final User user;
    final ApiListener callback;
    /**
     * Must be non-null when a null summary arrives while a callback is set, since getString is
     * called on it then.
     */
    final Context context;

    RedPacketShareSummaryListener(User user, ApiListener callback, Context context) {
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
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse errorResponse) {
        super.onError(statusCode, headers, errorResponse);
        if (callback != null) {
            callback.onError(statusCode, headers, errorResponse);
        }
    }


    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, RedPacketShareSummary summary) {
        super.onSuccess(statusCode, headers, summary);
        // With no callback, the summary is dropped after the base onSuccess, and the empty case
        // raises no error either.
        if (callback != null) {
            if (summary != null) {
                callback.onSuccess(statusCode, headers, summary);
            } else {
                // A success with no summary is reported as onError with status 0 and a localized
                // message, so the callback's onSuccess never sees a null summary.
                callback.onError(0, headers, new ApiErrorResponse(null, this.context.getString(R.string.api_error_data_is_empty)));
            }
        }
    }
}

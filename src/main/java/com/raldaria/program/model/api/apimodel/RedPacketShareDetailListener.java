/*
 * Relays the red packet share detail request to an optional caller listener. Each event runs the
 * base ApiListener first and then, if a callback was given, the same method on it with the
 * arguments unchanged.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

/**
 * Passes a red packet share detail straight through; unlike the summary listener, a null detail
 * still reaches onSuccess.
 */
class RedPacketShareDetailListener
        extends ApiListener<RedPacketShareDetail> {
    final User user;
    /**
     * A raw ApiListener, so the callback's type parameter is not checked against
     * RedPacketShareDetail.
     */
    final ApiListener callback;

    RedPacketShareDetailListener(User user, ApiListener callback) {
        this.user = user;
        this.callback = callback;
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
            // The status, headers and error response reach the callback exactly as received; no
            // message is added here.
            callback.onError(statusCode, headers, errorResponse);
        }
    }


    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, RedPacketShareDetail detail) {
        super.onSuccess(statusCode, headers, detail);
        // The callback is optional; without one, only the base listener handles the response.
        if (callback != null) {
            callback.onSuccess(statusCode, headers, detail);
        }
    }
}

/*
 * Forwards a WebPage response to an optional callback after the base ApiListener handling.
 * Completion and errors pass straight through, while success is forwarded only for a non-null
 * page.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

class WebPageListener extends ApiListener<WebPage> {
    final User user;
    final ApiListener callback;

    WebPageListener(User user, ApiListener callback) {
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
    public void onError(int statusCode, Map<String, HeaderEntry> header, ApiErrorResponse errorResponse) {
        super.onError(statusCode, header, errorResponse);
        if (callback != null) {
            callback.onError(statusCode, header, errorResponse);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> header, WebPage page) {
        super.onSuccess(statusCode, header, page);
        // For a null page the callback is called through neither onSuccess nor onError, so the
        // callback sees only onComplete for that request.
        if (callback != null && page != null) {
            callback.onSuccess(statusCode, header, page);
        }
    }
}

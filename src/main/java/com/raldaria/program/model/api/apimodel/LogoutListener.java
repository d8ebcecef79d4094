/*
 * Wraps the caller's listener for a logout request and ends the local session whatever the server
 * answers. onComplete only forwards, so the session is ended by the reply and not by completion.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

/**
 * Forwards to the optional callback first, then calls User.logout() on error as well as on
 * success.
 */
class LogoutListener extends ApiListener<Object> {
    private final User user;
    /**
     * A raw ApiListener that may be null; every forward checks it first.
     */
    private final ApiListener callback;

    LogoutListener(User user, ApiListener callback) {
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
        // Runs after the callback has seen the error, so the callback still runs while the user is
        // logged in.
        User.logout();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> header, Object object) {
        super.onSuccess(statusCode, header, object);
        if (callback != null) {
            // The response object is not passed on, so the callback always receives null.
            callback.onSuccess(statusCode, header, null);
        }
        User.logout();
    }
}

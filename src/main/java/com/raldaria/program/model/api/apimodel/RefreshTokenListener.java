/*
 * Keeps a User and an optional caller listener. The base ApiListener runs first on every event,
 * and completion and errors pass on unchanged. A success goes through the user's setToken and
 * saveUser before the callback is called. The User given at construction is the same object that
 * is updated and handed on.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

/**
 * Relays a token request to the caller; on success the token is stored on the user and saved
 * before the caller hears of it.
 */
class RefreshTokenListener
        extends ApiListener<Token> {
    final User user;
    final ApiListener callback;

    RefreshTokenListener(User user, ApiListener callback) {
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
            // On error the stored token is left as it was; only success changes the user.
            callback.onError(statusCode, headers, errorResponse);
        }
    }


    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Token token) {
        super.onSuccess(statusCode, headers, token);

        // The token is set before saveUser so the saved state holds it; the callback then receives
        // the user, not the token.
        user.setToken(token);

        user.saveUser();
        if (callback != null) {
            callback.onSuccess(statusCode, headers, user);
        }
    }
}

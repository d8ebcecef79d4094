/*
 * Handles a login response. On success it stores the Token on the User, saves the user and the
 * secret, broadcasts a login_success action, and then notifies the optional callback. Errors and
 * completion are only forwarded after the base handling.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

class LoginListener extends ApiListener<Token> {
    private final User user;
    private final ApiListener callback;
    private final String secret;

    LoginListener(User user, String secret, ApiListener callback) {
        this.user = user;
        this.secret = secret;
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
    public void onSuccess(int statusCode, Map<String, HeaderEntry> header, Token token) {
        super.onSuccess(statusCode, header, token);
        // setToken runs before saveUser and saveKey, and all three steps plus the broadcast happen
        // whether or not a callback was given.
        user.setToken(token);
        user.saveUser();
        user.saveKey(secret);
        User.getBroadcastUtil().sendAction("login_success");
        if (callback != null) {
            // The callback receives the User, not the Token, as its success value.
            callback.onSuccess(statusCode, header, user);
        }
    }
}

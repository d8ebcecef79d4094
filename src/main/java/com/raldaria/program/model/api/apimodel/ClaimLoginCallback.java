/*
 * Chains two calls. When the first request succeeds, it stores the claim value on the owner and
 * starts owner.login with the held context and secret. The inner anonymous listener relays that
 * login's success or error to the wrapped listener, so the caller sees the login result and not
 * the first reply. An error from the first request skips the login and is forwarded at once.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

class ClaimLoginCallback extends ApiListener<User> {

    final User owner;
    final ApiListener callback;
    final String claimValue;
    final Context context;
    final String secret;

    ClaimLoginCallback(User owner, ApiListener callback, String claimValue,Context context,String secret) {
        this.owner = owner;
        this.callback = callback;
        this.claimValue = claimValue;
        this.context=context;
        this.secret=secret;
    }

    @Override
    public void onError(int requestId, Map<String, HeaderEntry> header, ApiErrorResponse error) {
        super.onError(requestId, header, error);
        if (callback != null) {
            callback.onError(requestId, header, error);
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, HeaderEntry> header, User user) {
        super.onSuccess(requestId, header, user);

        // Neither this class nor the inner listener overrides onComplete, so completion is not
        // relayed to the wrapped listener.
        ApiListener<User> login = new ApiListener<User>() {
            @Override
            public void onError(int requestId, Map<String, HeaderEntry> header, ApiErrorResponse error) {
                super.onError(requestId, header, error);
                if (callback != null) {
                    callback.onError(requestId, header, error);
                }
            }

            @Override
            public void onSuccess(int requestId, Map<String, HeaderEntry> header, User user) {
                super.onSuccess(requestId, header, user);
                if (callback != null) {
                    callback.onSuccess(requestId, header, user);
                }
            }
        };

        owner.setLoginClaimValue(claimValue);
        owner.login(context, secret, login);
    }
}

/*
 * Completes a registration by copying the returned user's salt and id into the owner, then hands
 * the owner, not the reply, to the wrapped listener. A null reply leaves the owner untouched and
 * is reported as an error with requestId 0 and a fixed Chinese message. Errors and completion are
 * forwarded when a listener is set.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

class RegisterCallback extends ApiListener<User>{
    final User owner;
    final ApiListener callback;

    RegisterCallback(User owner, ApiListener callback) {
        this.owner=owner;
        this.callback=callback;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if(callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(int requestId, Map<String, HeaderEntry> header, ApiErrorResponse error) {
        super.onError(requestId, header, error);
        if(callback != null) {
            callback.onError(requestId, header, error);
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, HeaderEntry> header, User user) {
        super.onSuccess(requestId, header, user);
        // The owner is updated even when no wrapped listener exists.
        if(user != null) {
            owner.salt = user.getSalt();
            owner.id = user.getId();
        }
        if(callback != null) {
            if(user != null) {
                callback.onSuccess(requestId, header, owner);
            } else {
                callback.onError(0,header,new ApiErrorResponse(null,"服务器注册用户返回空"));
            }
        }
    }
}

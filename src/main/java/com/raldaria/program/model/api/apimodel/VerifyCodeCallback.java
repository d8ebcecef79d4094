/*
 * Checks a verification-code reply and forwards it as success only when the text equals "true"
 * exactly. A null reply or any other text becomes an error with the same requestId and a fixed
 * Chinese message. Completion and errors are relayed when a wrapped listener exists.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

class VerifyCodeCallback extends ApiListener<String> {
    final ApiListener callback;
    final User owner;
    VerifyCodeCallback(User owner, ApiListener callback){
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
    public void onSuccess(int requestId, Map<String, HeaderEntry> header, String result) {
        super.onSuccess(requestId, header, result);
        if(callback != null) {
            // The null check comes first, so equals is never called on null; an empty string
            // simply fails the match.
            if(result != null && result.equals("true")) {
                callback.onSuccess(requestId, header, result);
            }
            else {
                callback.onError(requestId, header, new ApiErrorResponse(null,"验证码不正确"));
            }
        }
    }
}

/*
 * On a successful reply, stores the nonce given at construction as the owner's salt, not the reply
 * text, and hands the owner to the wrapped listener. Errors and completion are relayed only when
 * that listener is set.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

class NonceCallback extends ApiListener<String> {
    final User owner;
    final ApiListener callback;
    final String nonce;

    NonceCallback(User owner, String nonce,ApiListener callback){
        this.owner = owner;
        this.callback = callback;
        this.nonce=nonce;
    }

    @Override
    public void onComplete(){
        super.onComplete();
        if (callback!=null){
            callback.onComplete();
        }
    }

    @Override
    public void onError(int requestId, Map<String, HeaderEntry> header, ApiErrorResponse error){
        super.onError(requestId, header, error);
        if(callback != null){
            callback.onError(requestId, header, error);
        }
    }

    @Override
    public void onSuccess(int requestId,Map<String, HeaderEntry> header, String reply){
        super.onSuccess(requestId, header, reply);
        owner.salt = this.nonce;
        // This call has no null check, so callback must be non-null by the time a success arrives.
        callback.onSuccess(requestId, header, owner);
    }
}

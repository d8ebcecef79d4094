/*
 * Turns any successful String reply into a success carrying the owner; the reply text is discarded
 * and the owner is not changed. Errors and completion are forwarded only when a wrapped listener
 * exists.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

class SaltCallback extends ApiListener<String> {
    final User owner;
    final ApiListener callback;
    SaltCallback(User owner,ApiListener callback){
       this.owner=owner;
        this.callback=callback;
    }
    @Override
    public void onComplete(){
        super.onComplete();
        if (callback!=null){
            callback.onComplete();
        }
    }
    @Override
    public void onError(int requestId,Map<String,HeaderEntry>header,ApiErrorResponse error){
        super.onError(requestId,header,error);
        if (callback!=null){
            callback.onError(requestId,header,error);
        }
    }
    @Override
    public void onSuccess(int requestId,Map<String,HeaderEntry> header,String reply){
        super.onSuccess(requestId, header, reply);
        // This call has no null check, so a wrapped listener is required before a success arrives.
        callback.onSuccess(requestId,header,owner);
    }
}

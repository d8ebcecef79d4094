/*
 * Handles a request for an SMS code id by saving the returned code id into the owner's
 * registration info and then forwarding the SmsCodeId. A null reply is turned into an error with
 * the same requestId and a fixed Chinese message. Completion and errors are relayed when a wrapped
 * listener is set.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

class SmsCodeCallback extends ApiListener<SmsCodeId> {
    final User owner;
    final ApiListener  callback;

    SmsCodeCallback(User owner, ApiListener callback) {
        this.owner = owner;
        this.callback = callback;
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
    public void onSuccess(int requestId, Map<String, HeaderEntry> header, SmsCodeId smsCodeId) {
        super.onSuccess(requestId, header, smsCodeId);

        if(callback != null) {
            if(smsCodeId != null) {
                // The id is saved only when a wrapped listener exists, and getRegInfo must return
                // a non-null object here.
                owner.getRegInfo().setSmsCodeId(smsCodeId.getCodeId());
                callback.onSuccess(requestId, header, smsCodeId);
            } else {
                callback.onError(requestId, header, new ApiErrorResponse(null,"返回短信id为空"));
            }
        }
    }
}

/*
 * Reads an SMS verification reply as a string and treats only the exact text "true" as success,
 * which is forwarded unchanged. Any other reply, including null, empty, "TRUE" or "false", becomes
 * an error with requestId 0 and a fixed Chinese message. Errors and completion pass straight
 * through when a wrapped listener is set.
 */
package com.raldaria.program.model.api.apimodel;

import android.text.TextUtils;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

class SmsVerifyCallback extends ApiListener<String> {
    final User owner;
    final ApiListener callback;

    SmsVerifyCallback(User owner, ApiListener callback) {
        this.owner = owner;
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
            // TextUtils.isEmpty also covers null, so equals is never called on a null string.
            if(!TextUtils.isEmpty(result) && result.equals("true")) {
                callback.onSuccess(requestId, header, result);
            } else {
                callback.onError(0,header,new ApiErrorResponse(null,"短信验证码不正确"));
            }
        }
    }
}

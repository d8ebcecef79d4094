/*
 * Forwards a single bank-card reply to a wrapped listener after the base listener handles it. A
 * null card becomes an error with the localized empty-data message and requestId 0 instead of the
 * original id. No constructor sets the fields, so they must be assigned before any event arrives;
 * context is read only on the null-card path.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;

import java.util.Map;

class BankcardCallback extends ApiListener<Bankcard> {
    User owner;
    ApiListener callback;
    Context context;
    public void onComplete(){
        super.onComplete();
        if (callback!=null){
            callback.onComplete();
        }
    }
    public void onError(int requestId, Map<String, HeaderEntry> header, ApiErrorResponse error){
        super.onError(requestId, header, error);
        if (callback!=null){
            callback.onError(requestId,header,error);
        }
    }
    public void onSuccess(int requestId, Map<String, HeaderEntry> headers,Bankcard bankcard){
        super.onSuccess(requestId, headers, bankcard);
        if (callback!=null){
            if(bankcard!=null){
                callback.onSuccess(requestId,headers,bankcard);
            }
            else {
                callback.onError(0,headers, new ApiErrorResponse(null,context
                        .getString(R.string.api_error_data_is_empty)));
            }
        }
    }
}

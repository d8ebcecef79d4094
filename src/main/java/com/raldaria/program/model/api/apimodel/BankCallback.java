/*
 * Relays a paged bank-list reply to a wrapped listener after the base listener has handled each
 * event. A reply counts as success only when the page and its item list exist and hold at least
 * one bank. Otherwise the wrapped listener gets an error built from the localized empty-data
 * string. Completion and errors pass straight through, and every forward is skipped when no
 * wrapped listener was given.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class BankCallback extends ApiListener<PageResult<Bank>> {
    final User owner;
    final ApiListener callback;
    final Context context;
    BankCallback(User owner, ApiListener callback,Context context){
        this.owner=owner;
        this.callback=callback;
        this.context = context;
    }
    public void onComplete(){
        super.onComplete();
        if (callback!=null){
            callback.onComplete();
        }
    }
    public void onSuccess(int requestId, Map<String, HeaderEntry> header, PageResult<Bank> bankPageResult){
        super.onSuccess(requestId, header, bankPageResult);
        if (callback!=null){
            // Zero items is handled the same way as a missing page.
            if (bankPageResult!=null&&bankPageResult.getItems()!=null&&
                    bankPageResult.getItems().size()>0){
                callback.onSuccess(requestId,header,bankPageResult);
            }
            else {
                callback.onError(requestId,header,new ApiErrorResponse(null,
                        context.getString(R.string.api_error_data_is_empty)));
            }
        }
    }
    public void onError(int requestId, Map<String, HeaderEntry> header, ApiErrorResponse error){
        super.onError(requestId, header, error);
        if (callback!=null){
            callback.onError(requestId,header,error);
        }
    }
}

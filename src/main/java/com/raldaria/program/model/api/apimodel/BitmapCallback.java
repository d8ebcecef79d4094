/*
 * Forwards a downloaded Bitmap to a wrapped listener once the base listener has seen each event. A
 * null bitmap is reported to the wrapped listener as an error with the same requestId and the
 * localized empty-data message, so callers never receive a null image through onSuccess.
 * Completion and errors are passed on unchanged, and nothing is forwarded when the wrapped
 * listener is null.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;
import android.graphics.Bitmap;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;

import java.util.Map;

class BitmapCallback extends ApiListener<Bitmap> {
    final ApiListener callback;
    final User owner;
    final Context context;
    BitmapCallback(User owner, ApiListener callback,Context context){
        this.owner=owner;
        this.callback=callback;
        this.context=context;
    }
    public void onComplete(){
        super.onComplete();
        if (callback!=null){
            callback.onComplete();
        }
    }
    public void onSuccess(int requestId, Map<String, HeaderEntry> header, Bitmap bitmap){
        super.onSuccess(requestId, header, bitmap);
        if(callback!=null){
            if (bitmap!=null){
                callback.onSuccess(requestId,header,bitmap);
            }
            else {
                callback.onError(requestId,header,new ApiErrorResponse(null,context.getString(R.string.api_error_data_is_empty)));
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

/*
 * Handles a paged list of user info entries. The page's items are stored in the owner's claims,
 * then the page is forwarded to the wrapped listener. A page with a null or empty item list still
 * replaces the claims, but the listener receives an error with the same requestId and the
 * localized empty-data message. Errors and completion are relayed unchanged.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class UserInfoCallback extends ApiListener<PageResult<UserInfo>> {
    final User owner;
    final ApiListener callback;
    final Context context;
    UserInfoCallback(User owner, ApiListener callback,Context context){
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
    public void onSuccess(int requestId, Map<String, HeaderEntry> header, PageResult<UserInfo> userInfoPageResult){
        super.onSuccess(requestId, header, userInfoPageResult);
        // This runs before the callback check, so owner.claims is updated even when no listener is
        // set; a null page leaves the old claims in place.
        if (userInfoPageResult!=null){
            owner.claims = userInfoPageResult.getItems();
        }
        if(callback!=null){
            if (userInfoPageResult!=null&&userInfoPageResult.getItems()!=null&&userInfoPageResult.getItems().size()>0){
                callback.onSuccess(requestId,header,userInfoPageResult);
            }
            else {
                callback.onError(requestId,header, new ApiErrorResponse(null,context.getString(R.string.api_error_data_is_empty)));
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

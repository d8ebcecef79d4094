/*
 * Resolves a user lookup that returns a page of matches and fills the owner from it. On success,
 * the first item's id and salt are copied into the owner, and the owner is passed to the wrapped
 * listener in place of the page. An empty or missing page becomes an error with requestId 0 and
 * the localized user-not-found message. Completion and errors are relayed unchanged.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class FindUserCallback extends ApiListener<PageResult<User>> {

    final User owner;
    final ApiListener callback;
    final Context context;


    FindUserCallback(User owner, ApiListener callback,Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, HeaderEntry> header, PageResult<User> users) {
        super.onSuccess(requestId, header, users);

        // The owner is updated only when a wrapped listener exists.
        if(callback != null) {
            if(users != null && users.getItems() != null && users.getItems().size() > 0) {
                // Only the first match is used; any further items are ignored.
                User user = users.getItems().get(0);
                owner.id = user.id;
                owner.salt = user.salt;

                callback.onSuccess(requestId, header, owner);
            } else {
                callback.onError(0,header,new ApiErrorResponse(null, context.getString(R.string.api_error_user_not_found)));
            }
        }
    }

    @Override
    public void onError(int requestId, Map<String, HeaderEntry> header, ApiErrorResponse error) {
        super.onError(requestId, header, error);
        if (callback != null) {
            callback.onError(requestId, header, error);
        }
    }
}

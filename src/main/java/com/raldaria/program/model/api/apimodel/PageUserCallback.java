/*
 * Passes a paged user result through to a wrapped listener without checking it, so an empty or
 * null page still arrives at onSuccess. Each event first goes to the base listener, and every
 * forward is skipped when no wrapped listener was given.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class PageUserCallback extends ApiListener<PageResult<User>> {
    final User owner;
    final ApiListener callback;
    PageUserCallback(User owner,ApiListener callback) {
        this.owner= owner;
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
    public void onSuccess(int requestId, Map<String, HeaderEntry> header, PageResult<User> users) {
        super.onSuccess(requestId, header, users);
        if(callback != null) {
            // The page is forwarded as it is; the owner is not updated from it.
            callback.onSuccess(requestId, header, users);
        }
    }
    @Override
    public void onError(int requestId, Map<String, HeaderEntry> header, ApiErrorResponse error) {
        super.onError(requestId, header, error);
        if(callback != null) {
            callback.onError(requestId, header, error);
        }
    }
}

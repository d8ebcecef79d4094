/*
 * Sits between the user asset request and an optional caller listener. Each event runs the base
 * ApiListener first, completion and errors pass on unchanged, and a success is checked for a null
 * body before it is forwarded. Unlike the share summary listener, the empty-body message is a
 * fixed string here, so no Context is needed.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

/**
 * Forwards the user's asset figures to the caller, turning a missing body into an error.
 */
class UserAssetListener
        extends ApiListener<UserAsset> {
    final User user;
    final ApiListener callback;

    UserAssetListener(User user, ApiListener callback) {
        this.user = user;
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
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse errorResponse) {
        super.onError(statusCode, headers, errorResponse);
        if (callback != null) {
            callback.onError(statusCode, headers, errorResponse);
        }
    }


    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, UserAsset asset) {
        // Without a callback, nothing beyond the base listener happens, even for a null asset.
        super.onSuccess(statusCode, headers, asset);
        if (callback != null) {
            if (asset != null) {
                callback.onSuccess(statusCode, headers, asset);
            } else {
                // A null asset becomes onError with status 0 and a fixed message, so the
                // callback's onSuccess always gets a non-null UserAsset.
                callback.onError(0, headers, new ApiErrorResponse(null, "服务器返回空用户资产"));
            }
        }
    }
}

package com.raldaria.net.api;

import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

/**
 * the listener for general purpose
 */
public class ApiListener<T> {
    /**
     * Holds an object only to keep it referenced, such as the Picasso target set by ImageLoader.
     */
    private Object userObj;

    public void setUserObj(Object userObj) {
        this.userObj = userObj;
    }

    // onSuccess is followed by onComplete; failures only get onError
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, T jsonObj) {}
    public void onComplete() {}
    /**
     * Callers in this package always pass statusCode 0. headers is null for connection failures.
     */
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse errorResponse) {}
}

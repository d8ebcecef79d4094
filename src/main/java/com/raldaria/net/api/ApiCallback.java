/*
 * Base callback for an API request whose hooks do nothing; subclasses override onStart, onError or
 * onSuccess, each tagged with the request identifier, and receive success results typed as T.
 */
package com.raldaria.net.api;

import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

/**
 * 请求回调
 *
 */
public class ApiCallback<T> {
    public void onStart(int requestIdentifier) {
    }


    public void onError(int requestIdentifier, int errorCode, Map<String, HeaderEntry> headers, ApiErrorResponse errorResponse) {

    }


    public void onSuccess(int requestIdentifier, int responseCode, Map<String, HeaderEntry> headers, T result) {

    }

}

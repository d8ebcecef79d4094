package com.raldaria.net.api;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * the listener for general purpose
 */
public interface ApiResponseListener {

    // onSuccess is followed by onComplete; onIntercept is followed by onError
    void onSuccess(int statusCode, Map<String, HeaderEntry> headers, JsonElement jsonObj);
    void onComplete(int statusCode, Map<String, HeaderEntry> headers, JsonElement jsonObj);
    /**
     * onIntercept gets the real HTTP code, while onError always receives 0. jsonObj may be null.
     */
    void onIntercept(int statusCode, Map<String, HeaderEntry> headers, JsonElement jsonObj);
    void onError(int statusCode, Map<String, HeaderEntry> headers, JsonElement jsonObj);
}

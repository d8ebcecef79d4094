/*
 * Handles a 2xx response for sendRequestWithCallback. It parses the body with the request's parser
 * and tells the manager's response listener at once, on OkHttp's callback thread. It queues the
 * ApiListener's success and complete calls for the main thread.
 */
package com.raldaria.net.api;

import android.util.Pair;

import com.google.gson.JsonElement;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/* package */
class DirectCallback extends ApiBaseManager.ApiCallbackBase {
    final ApiBaseManager manager;
    final ApiListener listener;
    final ResponseParser parser;

    DirectCallback(ApiBaseManager manager, ResponseParser responseParser, ApiListener apiListener) {
        manager.super();
        this.manager = manager;
        this.parser = responseParser;
        this.listener = apiListener;
    }

    @Override
    public void onSuccess(Call call, Response response, String json) {
        final Map headers = manager.headersToMap(response.headers());
        final Pair parsedJson = manager.parseResponse(json, parser);
        final int statusCode = response.code();
        this.manager.notifySuccess(statusCode, headers, (JsonElement) parsedJson.first);
        if (listener != null) {
            // Posting only when a listener exists lets DirectCallbackTask call it without a check.
            // Because posting is asynchronous, notifyComplete below may run before the listener's
            // onSuccess.
            this.manager.postToMain(new DirectCallbackTask(this, statusCode, headers, parsedJson));
        }
        this.manager.notifyComplete(statusCode, headers, (JsonElement) parsedJson.first);
    }
}

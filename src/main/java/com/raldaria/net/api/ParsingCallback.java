/*
 * Handles a 2xx response for sendRequest. On OkHttp's callback thread it builds the header map and
 * parses the body with the request's parser. It then hands everything to a ParsingCallbackTask on
 * the main thread, so every notification happens there.
 */
package com.raldaria.net.api;

import android.util.Pair;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/* package */
class ParsingCallback extends ApiBaseManager.ApiCallbackBase {
    final ApiBaseManager manager;
    final ApiListener listener;
    final ResponseParser parser;

    ParsingCallback(ApiBaseManager manager, ResponseParser responseParser, ApiListener apiListener) {
        manager.super();
        this.manager = manager;
        this.parser = responseParser;
        this.listener = apiListener;
    }

    @Override
    public void onSuccess(Call call, Response response, String json) {
        final Map headers = manager.headersToMap(response.headers());
        // Parsing here keeps Gson work off the main thread. A parser failure only leaves the
        // pair's second element null.
        final Pair parsedJson = manager.parseResponse(json, parser);
        final int statusCode = response.code();
        manager.postToMain(new ParsingCallbackTask(this, statusCode, headers, parsedJson));
    }
}

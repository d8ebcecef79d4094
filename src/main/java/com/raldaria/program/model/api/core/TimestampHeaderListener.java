/*
 * Keeps ServerConfig's clock offset in step with the server. On success and on intercepted
 * responses, it reads the X-TIMESTAMP header as server time in seconds and stores the local
 * seconds minus that value. Completion and error responses are ignored.
 */
package com.raldaria.program.model.api.core;

import com.google.gson.JsonElement;
import com.raldaria.net.api.ApiResponseListener;
import com.raldaria.net.api.HeaderEntry;

import java.util.Map;

class TimestampHeaderListener implements ApiResponseListener {
    final ApiManager owner;

    TimestampHeaderListener(ApiManager owner) {
        this.owner = owner;
    }

    private void syncClock(Map<String, HeaderEntry> headers) {
        if (headers != null) {
            HeaderEntry timeStamp = headers.get("X-TIMESTAMP");
            if (timeStamp != null) {
                // Example: a header of 1000000 read at a local time of 1000005 s stores an offset
                // of 5. A non-numeric value makes parseLong throw NumberFormatException.
                long serverTime = Long.parseLong(timeStamp.value);
                ServerConfig.setServerTimeOffset(System.currentTimeMillis() / 1000 - serverTime);
            }
        }
    }


    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, JsonElement response) {
        syncClock(headers);
    }

    @Override
    public void onComplete(int statusCode, Map<String, HeaderEntry> headers, JsonElement response) {

    }

    @Override
    public void onIntercept(int statusCode, Map<String, HeaderEntry> headers, JsonElement response) {
        syncClock(headers);
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, JsonElement errorResponse) {

    }
}

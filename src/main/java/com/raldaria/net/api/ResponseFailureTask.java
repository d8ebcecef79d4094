/*
 * Reports on the main thread a non-2xx response, or a response whose body could not be read. When
 * body text was parsed, it tells the manager's intercept hook, then the listener, then the
 * manager's error hook. Otherwise only the listener hears of it, with a message built from the
 * exception and the HTTP reason phrase.
 */
package com.raldaria.net.api;

import android.util.Pair;

import com.google.gson.JsonElement;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

/* package */

class ResponseFailureTask implements Runnable {
    final OkCallback owner;
    final IOException exception;
    final Pair parsed;
    final Response response;
    final Map headers;

    ResponseFailureTask(OkCallback owner, Pair parsed, Response response, Map headers, IOException exception) {
        this.owner = owner;
        this.parsed = parsed;
        this.response = response;
        this.headers = headers;
        this.exception = exception;
    }

    @Override
    public void run() {
        // parsed is non-null exactly when OkCallback read body text, even if that text was not
        // valid JSON and parsed.first is null.
        if (this.parsed != null) {
            // Only notifyIntercept gets the real status code; the listener and notifyError receive
            // 0.
            this.owner.manager.notifyIntercept(this.response.code(), this.headers, (JsonElement) this.parsed.first);
            if (owner.listener != null) {
                ApiErrorResponse apiErrorResponse = (ApiErrorResponse) this.parsed.second;
                // A null second comes from a null errorParser, unparsable JSON or a parser
                // failure. It is replaced with a generic error carrying the URL and the reason
                // phrase.
                if (apiErrorResponse == null) {
                    apiErrorResponse = new ApiErrorResponse();
                    apiErrorResponse.setVerb("调用服务失败：" + owner.apiUrl);
                    apiErrorResponse.setMessage(response.message());
                }
                owner.listener.onError(0, headers, apiErrorResponse);
            }
            this.owner.manager.notifyError(0, headers, (JsonElement) this.parsed.first);
        }
        else {// parsed == null;
            if (owner.listener != null) {
                ApiErrorResponse errorResponse = new ApiErrorResponse();
                errorResponse.setVerb("调用服务失败：" + owner.apiUrl);
                String exceptionMessage = exception == null? "": exception.getLocalizedMessage();
                // A 500 with reason "Internal Server Error" and no exception gives "HTTP message:
                // Internal Server Error". With an exception, its message is put directly in front
                // of that text.
                String message = exceptionMessage + "HTTP message: " + response.message();
                errorResponse.setMessage(message);
                owner.listener.onError(0, headers, errorResponse);
            }
        }
    }
}

/*
 * Receives the outcome of each enqueued call on OkHttp's callback thread, drops its pendingCalls
 * entry and decides between success and failure. A 2xx response whose body was read goes to the
 * ApiCallbackBase chosen by the send method. Any other response becomes a ResponseFailureTask, and
 * a transport failure becomes a FailureTask; both are posted to the main thread. Body text is read
 * here for every type except ImageGet, whose bytes are left for ImageCallback.
 */
package com.raldaria.net.api;

import android.util.Pair;

import com.raldaria.program.log.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * this is the callback for internal use only.
 * It parses the json, constructs user-visible http header object, <p/>
 * and triggers either the user callbacks: listener/callback.
 */

/* package */
class OkCallback implements Callback {
    final ApiBaseManager manager;
    final String requestDescription;
    final String requestId;
    final ApiListener listener;
    final ApiBaseManager.ApiCallbackBase callback;
    final String apiUrl;
    final ApiBaseManager.RequestType requestType;

    /**
     * apiUrl is the bare URL from executeRequest and is the text used in error verbs.
     * requestDescription is the descriptive string, used only in logs.
     */
    OkCallback(ApiBaseManager manager, String requestDescription, String requestId, ApiListener listener, String apiUrl, ApiBaseManager.RequestType requestType, ApiBaseManager.ApiCallbackBase callback) {
        this.manager = manager;
        this.requestDescription = requestDescription;
        this.requestId = requestId;
        this.listener = listener;
        this.apiUrl = apiUrl;
        this.requestType = requestType;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        Logger.error("ApiBaseManager", "loadData.onConnectionFailure: {" +
                ", message: " + exception.getLocalizedMessage() +
                "}request: {" + requestDescription + "}");
        // remove the call
        manager.removeCall(requestId);
        // A call cancelled through cancelAll still arrives here; the isCanceled check keeps it
        // from producing an error for the listener.
        if (!call.isCanceled()) {
            manager.postToMain(new FailureTask(this, exception));
        }
    }


    @Override
    public void onResponse(Call call, Response response) {
        final int statusCode = response.code();
        final Map headers = manager.headersToMap(response.headers());
        // Removed before the body is read, so the entry is gone even if reading or a later
        // callback throws.
        manager.removeCall(requestId);
        String json = null;
        IOException exception = null;
        // ImageGet skips this read, leaving json and exception null so the bytes stay available.
        if (requestType != ApiBaseManager.RequestType.ImageGet) {
            try {
                json = response.body().string();
            } catch (IOException ex) {
                exception = ex;
            }
        }
        // isSuccessful means a status from 200 to 299. A 200 whose body read throws still counts
        // as a failure, and so does a 404 with a readable body.
        boolean success = response.isSuccessful() && exception == null;
        if (success) {
            Logger.verbose("ApiBaseManager", "loadData.onResponseSuccess: {" +
                    ", statusCode: " + statusCode +
                    ", headers: " + headers +
                    ", body: " + json +
                    "}request: {" + requestDescription + "}");
            if (callback != null) {
                callback.onSuccess(call, response, json);
            }
        } else {
            Pair parsedJson = null;
            // parsedJson stays null when no text was read, and ResponseFailureTask uses that to
            // pick its branch. A 404 with a JSON error body is parsed with errorParser, while an
            // ImageGet failure is not.
            if (json != null) {
                parsedJson = manager.parseResponse(json, manager.errorParser);
            }
            String logString = "loadData.onResponseFail: {" +
                    ", statusCode: " + statusCode +
                    ", headers: " + headers +
                    "}request: {" + requestDescription + "}";
            if (json != null)
                logString += "response: {" + json + "}";
            if (exception != null)
                logString += "exception: {" + exception.getLocalizedMessage() + "}";
            Logger.verbose("ApiBaseManager", logString);
            if (requestType == ApiBaseManager.RequestType.ImageGet) {
                // Only ImageGet still has an open body here, because string() already consumed and
                // closed it for the other types.
                response.body().close();
            }
            manager.postToMain(new ResponseFailureTask(this, parsedJson, response, headers, exception));
        }
    }
}

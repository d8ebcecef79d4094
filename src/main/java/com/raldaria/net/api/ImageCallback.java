/*
 * Handles a 2xx response for sendImageRequest by reading the raw body bytes, decoding them into a
 * Bitmap and posting an ImageCallbackTask to the main thread. A failure to read the body is logged
 * and reported to the listener as an error.
 */
package com.raldaria.net.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/* package */
class ImageCallback extends ApiBaseManager.ApiCallbackBase {
    final ApiBaseManager manager;


    ImageCallback(ApiBaseManager manager, ApiListener apiListener) {
        manager.super();
        this.manager = manager;
        this.listener = apiListener;
    }

    final ApiListener listener;

    @Override
    public void onSuccess(Call call, Response response, String json) {
        final Map headers = manager.headersToMap(response.headers());
        final int statusCode = response.code();
        try {
            // bytes() loads the whole body into memory. It can do so only because OkCallback left
            // the body unread for ImageGet.
            byte[] bytes = response.body().bytes();
            // decodeByteArray returns null for data it cannot decode, and that null is still
            // delivered as a success.
            Bitmap img = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            manager.postToMain(new ImageCallbackTask(this,statusCode, headers, img));
        } catch(IOException e) {
            Logger.verbose("ApiBaseManager","loadImage.onFailToReadBody: {, statusCode: " + statusCode  + ", headers: " + headers + "}"
            + "error: {"  + e.getLocalizedMessage() + "}");
            if (listener != null) {
                ApiErrorResponse err = new ApiErrorResponse();
                err.setMessage(e.getLocalizedMessage());
                // Status 0 together with a non-null headers map tells this read failure apart from
                // FailureTask, which passes null headers.
                listener.onError(0, headers, err);
            }
        }

    }
}

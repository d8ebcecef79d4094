/*
 * Loads an image from a URL with Picasso for a caller that already holds a response's status and
 * headers, and passes both on to an ImageLoadCallback.
 */
package com.raldaria.net.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * loading image
 */
public class ImageLoader {

    public static void loadImage(Context context, String imgUrl, int statusCode, Map<String, HeaderEntry> headers, ApiListener<Bitmap> listener) {
        Logger.debug("ImageLoader", "loadImage: imgUrl = " + imgUrl);
        // A null or empty URL fails at once with status 0 and the given headers, and never reaches
        // Picasso.
        if (TextUtils.isEmpty(imgUrl)) {
            if (listener != null) {
                ApiErrorResponse errorResponse = new ApiErrorResponse(null
                        , "无法加载图片, 服务器没有数据返回哦~");
                listener.onError(0, headers, errorResponse);
            }
        } else {
            ImageLoadCallback callback = new ImageLoadCallback(listener, statusCode, headers);
            if (listener != null) {
                // The callback is stored on the listener, so the listener holds a reference to it
                // while the load runs.
                listener.setUserObj(callback);
            }
            Picasso.with(context).load(imgUrl).into(callback);
        }
    }
}

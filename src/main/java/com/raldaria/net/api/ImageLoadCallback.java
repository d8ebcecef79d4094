/*
 * Adapts Picasso's image Target callbacks to an ApiListener, using the status code and headers
 * captured at construction. A delivered bitmap becomes onSuccess; a null bitmap or a failed load
 * becomes onError with code 0 and an ApiErrorResponse carrying a fixed message.
 */
package com.raldaria.net.api;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Map;

/**
 * 获取图片加载回调结果
 *
 * 根据加载回调结果，转换成ApiListener回调结果
 *
 * @see ApiListener
 *
 */
final class ImageLoadCallback implements Target {
    final ApiListener listener;
    final int statusCode;
    final Map headers;

    ImageLoadCallback(ApiListener apiListener, int statusCode, Map headers)
    {
        this.listener = apiListener;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public void onPrepareLoad(Drawable drawable)
    {
        Logger.debug("ImageLoader", "onPrepareLoad");
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
    {
        Logger.debug("ImageLoader", "onBitmapLoaded: bitmap = " + bitmap);

        // A null listener makes the load silent: the bitmap is logged but nothing is reported.
        if (this.listener != null) {
            if (bitmap != null) {
                // The status code reported is the one passed to the constructor, not anything
                // Picasso supplies.
                this.listener.onSuccess(this.statusCode, this.headers, bitmap);
            }
            else {
                this.listener.onError(0, this.headers, new ApiErrorResponse(null, "服务器没有数据返回哦~"));
            }
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable)
    {
        Logger.debug("ImageLoader", "onBitmapFailed");

        if (this.listener != null) {
            this.listener.onError(0, this.headers, new ApiErrorResponse(null, "图片加载失败"));
        }
    }
}

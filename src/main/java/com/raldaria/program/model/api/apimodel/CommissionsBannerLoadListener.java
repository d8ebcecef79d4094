/*
 * Chains two loads for one caller. When the banner data arrives, it starts downloading the
 * banner's image and only then passes the banner, now holding the bitmap, to the callback. Errors
 * from the banner request pass through unchanged. A failed image load or a null banner is reported
 * as a data-is-empty error with load id 0. context and owner are used without null checks, so they
 * must be set before a successful response arrives.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;
import android.graphics.Bitmap;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.net.api.ImageLoader;
import com.raldaria.program.R;

import java.util.Map;

// loads the banner, then its image, before handing the banner to the callback
class CommissionsBannerLoadListener extends ApiListener<CommissionsBanner> {
    Context context;
    CommissionsBanner owner;
    ApiListener callback;

    @Override
    public void onComplete() {
        super.onComplete();
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(int loadId, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(loadId, headers, error);
        if (callback != null) {
            callback.onError(loadId, headers, error);
        }
    }

    @Override
    public void onSuccess(int loadId, Map<String, HeaderEntry> headers, final CommissionsBanner response) {
        super.onSuccess(loadId, headers, response);
        // With no callback, only the banner request itself runs and no image is loaded.
        if (callback != null) {
            if (response != null) {
                // The image listener is stored in owner.imageLoadCallback, so that banner object
                // keeps a reference to it while the image loads. On success, the image load's own
                // load id and headers are what reach the callback.
                owner.imageLoadCallback = new ApiListener<Bitmap>() {
                    @Override
                    public void onSuccess(int loadId, Map<String, HeaderEntry> headers, Bitmap bitmap) {
                        super.onSuccess(loadId, headers, bitmap);
                        response.setImage(bitmap);
                        callback.onSuccess(loadId, headers, response);
                    }

                    @Override
                    public void onError(int loadId, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
                        super.onError(loadId, headers, error);
                        callback.onError(0, headers, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
                    }
                };
                ImageLoader.loadImage(context, response.getImageUrl(), loadId, headers, owner.imageLoadCallback);
            } else {
                callback.onError(0, headers, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
            }
        }
    }
}

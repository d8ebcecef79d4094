/*
 * Requests sharing content for a user and scenario from the sharings endpoint and parses the JSON
 * body into a Sharings with Gson. It then downloads the image at that object's imageUrl and
 * attaches it before the caller's callback receives success. Errors from either the request or the
 * image download go to the same callback.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.reflect.TypeToken;
import com.raldaria.net.api.ApiBaseManager;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.ApiParams;
import com.raldaria.net.api.GsonParser;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.net.api.ImageLoader;
import com.raldaria.program.R;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.core.ApiManager;

import java.util.Map;

public class Sharings {

    private String content;
    private String imageUrl;
    private String title;
    private String url;

    /**
     * Transient, so Gson neither fills nor writes these; image is set only after the download
     * succeeds.
     */
    transient Bitmap image;
    transient ApiManager apiManager;
    ApiListener<Bitmap> imageLoadCallback;

    /**
     * Created on first use and reused for later requests from this object.
     */
    private ApiManager getApiManager() {
        if (apiManager == null) {
            apiManager = new ApiManager();
        }
        return apiManager;
    }

    public String getContent() {
        return content;
    }

    /**
     * user must be non-null, since its id is read for the uid parameter. The query also carries
     * the scenario and the fixed cid, and the method returns whatever sendRequest returns.
     */
    public String fetch(final Context context, final User user, String scenario, final ApiListener<Sharings> callback) {
        ApiParams params = new ApiParams();
        params.getQueryParams().put("scenario", scenario);
        params.getQueryParams().put("cid", "1005");
        params.getQueryParams().put("uid",user.getId());
        return getApiManager().sendRequest(context, ApiBaseManager.RequestType.JsonGet, "sharings", params, new ApiListener<Sharings>() {
            @Override
            public void onComplete() {
                super.onComplete();
                // Forwarded when the sharings request completes, independently of the image
                // download.
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse errorResponse) {
                super.onError(statusCode, headers, errorResponse);
                Logger.error("Sharings", "onFail: response = " + errorResponse);
                if (callback != null) {
                    callback.onError(statusCode, headers, errorResponse);
                }
            }

            @Override
            public void onSuccess(final int statusCode,final  Map<String, HeaderEntry> headers, final Sharings sharings) {
                super.onSuccess(statusCode, headers, sharings);
                Logger.debug("Sharings", "onSuccess: response = " + sharings);
                // load image

                if (callback != null) {
                    // Success reaches the caller only after the image loads; a null body is
                    // reported as an empty-data error with status 0 instead. Without a caller
                    // callback none of this runs and no image is fetched.
                    if (sharings != null) {
                        imageLoadCallback = new ApiListener<Bitmap>() {
                            @Override
                            public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Bitmap response) {
                                super.onSuccess(statusCode, headers, response);
                                sharings.setImage(response);
                                callback.onSuccess(statusCode, headers, sharings);
                            }

                            @Override
                            public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse errorResponse) {
                                super.onError(statusCode, headers, errorResponse);
                                callback.onError(statusCode, headers, errorResponse);
                            }
                        };
                        // The request's status and headers are handed to the image loader; on
                        // success the image is set on the parsed object and only then is the
                        // object forwarded.
                        ImageLoader.loadImage(context, sharings.getImageUrl(), statusCode, headers, imageLoadCallback);
                    } else {
                        callback.onError(0, headers, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
                    }
                }
            }
        },new GsonParser<Sharings>(new TypeToken<Sharings>() {
        }));
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Appends a bare question mark, so a url of /a/b becomes /a/b?; a null url gives the text
     * null?.
     */
    public String getUrlWithSuffix() {
        return url + "?";
    }

    public Bitmap getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "Sharings{" +
                "content='" + content + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}

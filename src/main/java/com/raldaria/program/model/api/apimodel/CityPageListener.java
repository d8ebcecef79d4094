/*
 * Forwards the result of a city page request to an optional callback after the base ApiListener
 * handling. Completion and errors pass through unchanged. A success is passed on only when the
 * page holds at least one city. Every override calls super first and does nothing more when
 * callback is null.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class CityPageListener extends ApiListener<PageResult<City>> {
    private final User user;
    private final ApiListener callback;
    private final Context context;

    CityPageListener(User user, ApiListener callback, Context context) {
        this.user = user;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> header, ApiErrorResponse errorResponse) {
        super.onError(statusCode, header, errorResponse);
        if (callback != null) {
            callback.onError(statusCode, header, errorResponse);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> header, PageResult<City> cityList) {
        super.onSuccess(statusCode, header, cityList);
        if (callback != null) {
            // A null page, a null item list and an empty list all count as no data. The
            // short-circuit order keeps getItems() from being called on a null page.
            if (cityList == null || cityList.getItems() == null || cityList.getItems().size() <= 0) {
                // The received statusCode is kept, so a 200 response with zero cities reaches the
                // callback as onError(200, ...) with the localized empty-data message.
                callback.onError(statusCode, header, new ApiErrorResponse(null, context.getString(R.string.api_error_data_is_empty)));
            } else {
                callback.onSuccess(statusCode, header, cityList);
            }
        }
    }
}

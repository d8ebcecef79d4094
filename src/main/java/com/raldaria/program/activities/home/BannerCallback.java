/*
 * Receives the result of the home banner request and hands the banner list to the owning
 * HomeFragment for display. Completion and error only run the ApiListener base behaviour, so a
 * failed request leaves the current slides as they were.
 */
package com.raldaria.program.activities.home;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Banner;

import java.util.List;
import java.util.Map;

class BannerCallback extends ApiListener<List<Banner>> {
    final HomeFragment fragment;

    BannerCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers,
                        ApiErrorResponse errorResponse) {
        super.onError(statusCode, headers, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers,
                          List<Banner> response) {
        super.onSuccess(statusCode, headers, response);
        // showBanners ignores a null list, so a success with no body changes nothing.
        fragment.showBanners(response);
    }
}

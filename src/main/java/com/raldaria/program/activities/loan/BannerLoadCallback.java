/*
 * Receives the result of a banner list request and, on success, hands the list to
 * LoanFragment.showBanners along with the indicator chosen when the request was made. Errors and
 * completion go only to the base listener, so a failed request leaves the current slides as they
 * are.
 */
package com.raldaria.program.activities.loan;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Banner;

import java.util.List;
import java.util.Map;

class BannerLoadCallback extends ApiListener<List<Banner>> {

    final LoanFragment fragment;
    final InfiniteIndicatorLayout layout;

    BannerLoadCallback(LoanFragment fragment, InfiniteIndicatorLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(statusCode, headers, response);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, List<Banner> response) {
        super.onSuccess(statusCode, headers, response);
        // Runs after the base handling; a null list still reaches showBanners, which then keeps
        // the existing slides.
        fragment.showBanners(response, layout);
    }
}

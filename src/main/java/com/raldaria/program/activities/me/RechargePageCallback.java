/*
 * Loads the recharge payment page into PayActivity's web view. On success it stores the getBizSn
 * value of the response's addition in rechargeData, which PayWebViewClient later passes to
 * MeRechargeDetailActivity, and renders the returned HTML. On failure the error is shown under the
 * recharge failure title and the activity finishes.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.WebPage;

import java.util.Map;

class RechargePageCallback extends ApiListener<WebPage> {
    final PayActivity activity;

    RechargePageCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, WebPage response) {
        super.onSuccess(statusCode, headers, response);
        if (response != null) {
            activity.rechargeData = response.getAddition().getBizSn();
            Logger.verbose("PayActivity", response.toString());
            // The HTML gets the base address as both its base URL and its history URL. Relative
            // links in the content therefore resolve against the same address that
            // PayWebViewClient treats as its signal to close the activity.
            activity.webView.loadDataWithBaseURL("http://base.payapp.example", response.getContent(), "text/html", "utf-8", "http://base.payapp.example");
        }
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showResponseError(activity.getString(R.string.msg_recharge_failed_title), error);
        activity.finish();
    }
}

/*
 * Shows PayActivity's loading dialog while each page loads and hides it when the page finishes. A
 * URL containing the recharge address opens MeRechargeDetailActivity with the activity's
 * rechargeData and bankName and then closes PayActivity. A URL containing the base address just
 * closes it.
 */
package com.raldaria.program.activities.me;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldaria.program.log.Logger;

class PayWebViewClient extends WebViewClient {
    final PayActivity activity;

    PayWebViewClient(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideProgress();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showLoadingDialog();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.verbose("PayActivity", "URL: " + url);
        if (url.indexOf("http://recharge.payapp.example") != -1) {
            MeRechargeDetailActivity.start(activity, activity.rechargeData, activity.bankName);
            activity.finish();
        } else if (url.indexOf("http://base.payapp.example") != -1) {
            activity.finish();
        }

        // Returning true keeps the web view from loading the URL itself, so this call loads every
        // URL, the matched ones included.
        view.loadUrl(url);
        return true;
    }
}

/*
 * Bridge web view client for JsBridgeWebViewActivity: it keeps the library's bridge handling by
 * calling super first, and ties the activity's loading dialog to page start, page finish and load
 * errors.
 */
package com.raldaria.program.activities;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.raldaria.program.log.Logger;

class JsBridgeWebViewClient extends BridgeWebViewClient {
    final JsBridgeWebViewActivity activity;

    JsBridgeWebViewClient(JsBridgeWebViewActivity jsBridgeWebViewActivity, BridgeWebView bridgeWebView) {
        super(bridgeWebView);
        activity = jsBridgeWebViewActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        activity.hideProgress();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        activity.showLoadingDialog();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors are logged under the activity's name and the dialog is hidden, so a failed load
        // does not leave the spinner showing; super is not called here.
        String format = "request = " + request + ", error = " + error;
        Logger.error("JsBridgeWebViewActivity", format);
        activity.hideProgress();
    }
}

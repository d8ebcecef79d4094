/*
 * Plain web view client for WebViewActivity that shows the loading dialog while a page loads.
 */
package com.raldaria.program.activities;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LjsWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    LjsWebViewClient(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Every link, whatever its scheme, loads in this same view; returning true tells the
        // WebView the load was handled here.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        activity.hideProgress();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        activity.showLoadingDialog();
    }
}

/*
 * Ties the invite page's bridge web view to the activity's progress UI: a loading dialog is shown
 * when a page starts and hidden when it finishes or fails.
 */
package com.raldaria.program.activities.me;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.raldaria.program.log.Logger;

class InviteFriendWebViewClient extends BridgeWebViewClient {
    final MeInviteFriendActivity activity;
    InviteFriendWebViewClient(MeInviteFriendActivity activity, BridgeWebView webView) {
        super(webView);
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The super calls keep the bridge client's own handling of page loads, which the
        // JavaScript bridge relies on.
        super.onPageFinished(view, url);
        activity.hideProgress();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each page start shows the dialog, so every path that ends a load must hide it again.
        activity.showLoadingDialog();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors are logged under the activity's tag and the progress is hidden, so a failed load
        // does not leave the loading dialog on screen.
        Logger.error("MeInviteFriendActivity", "request = " + request + ", error = " + error);
        activity.hideProgress();
    }
}

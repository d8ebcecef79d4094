/*
 * Shows one web page with a title bar: start packs the url and title into the intent, and
 * initWebView, once both views are bound, reads them back.
 */
package com.raldaria.program.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.raldaria.program.log.Logger;
import com.raldaria.program.view.common.LJActionBar;

public class WebViewActivity extends BaseActivity {

    WebView webView;

    LJActionBar actionBar;

    /**
     * Starts WebViewActivity_, which binds webView and actionBar before initWebView runs. The
     * url and title travel as the URL_TAG and TITLE_TAG extras.
     */
    public static void start(Context context, String url ,String title) {
        Intent intent = new Intent(context, WebViewActivity_.class);
        intent.putExtra("URL_TAG", url);
        intent.putExtra("TITLE_TAG", title);
        Logger.info("WebViewActivity", "starting WebView with url: " + url);
        context.startActivity(intent);
    }

    public void initWebView() {
        final String title = this.getIntent().getStringExtra("TITLE_TAG");
        final String url = this.getIntent().getStringExtra("URL_TAG");

        // A missing title leaves the action bar's existing title.
        if (title != null) {
            actionBar.setTitle(title);
        }

        webView.setWebViewClient(new LjsWebViewClient(this));
        // JavaScript and DOM storage are enabled before the url loads, so the first page already
        // has them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Without a url extra nothing loads, and the view stays empty.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

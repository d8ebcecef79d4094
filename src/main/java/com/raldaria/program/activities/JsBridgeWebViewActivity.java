/*
 * Shows a BridgeWebView under an action bar: the bar title comes from the TITLE_TAG extra and the
 * page from URL_TAG. JavaScript and DOM storage are switched on, and a JsBridgeWebViewClient is
 * attached before loading. registerHandler works only after onCreate has run initViews, because
 * webView is looked up there.
 */
package com.raldaria.program.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.raldaria.program.R;
import com.raldaria.program.view.common.LJActionBar;

public class JsBridgeWebViewActivity extends BaseActivity {

    LJActionBar actionBar;
    BridgeWebView webView;

    public void registerHandler(String handlerName, BridgeHandler handler) {
        webView.registerHandler(handlerName, handler);
    }

    public void initViews() {

        actionBar = (LJActionBar) findViewById(R.id.actionBar);
        webView = (BridgeWebView) findViewById(R.id.webView);

        String title = getIntent().getStringExtra("TITLE_TAG");
        String urlPath = getIntent().getStringExtra("URL_TAG");

        if (title != null) {
            actionBar.setTitle(title);
        }

        // 添加支持JS的选项
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new JsBridgeWebViewClient(this, webView));

        webView.getSettings().setDomStorageEnabled(true);

        // A missing or empty URL leaves the view blank.
        if (!TextUtils.isEmpty(urlPath)) {
            webView.loadUrl(urlPath);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_js_webview);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.setWebViewClient(null);
    }
}

// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): no Maven registry serves it.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Adds the WebViewJavascriptBridge object to each page once it has loaded.
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * The injected object offers only callHandler and _handleResponse; the library's script also
     * has init, send and registerHandler.
     */
    private static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},uid=1;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='cb_'+(uid++);callbacks[id]=cb;}"
            + "window." + BridgeWebView.JS_INTERFACE + ".callHandler(name,"
            + "typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));"
            + "})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl(BRIDGE_JS);
    }
}

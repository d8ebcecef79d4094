// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): no Maven registry serves it.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView whose page can call Java handlers registered by name, through
 * WebViewJavascriptBridge.callHandler(name, data, callback). BridgeWebViewClient adds that object
 * to each loaded page.
 */
public class BridgeWebView extends WebView {

    static final String JS_INTERFACE = "AndroidBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Called by the page on the JavaScript thread. The handler runs on the UI thread.
     */
    @JavascriptInterface
    public void callHandler(final String handlerName, final String data, final String callbackId) {
        // Unlike the library, whose callHandler(name, data, CallBackFunction) calls a handler that
        // the page registered, this one carries the page's calls into Java; nothing here calls
        // page handlers.
        post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler != null) {
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String result) {
                            loadUrl("javascript:WebViewJavascriptBridge._handleResponse("
                                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(result) + ");");
                        }
                    });
                }
            }
        });
    }
}

// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): no Maven registry serves it.
package com.github.lzyzsd.jsbridge;

/**
 * Sends a handler's answer back to the page.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}

// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): no Maven registry serves it.
package com.github.lzyzsd.jsbridge;

/**
 * Java side of a handler the page calls by name.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

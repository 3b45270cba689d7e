// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge; JitPack only, no reachable registry serves it):
// a plain stand-in, see BridgeWebView. Only the members the app uses.
package com.github.lzyzsd.jsbridge;

/** Handles data a page sends to a named handler; answers through the function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

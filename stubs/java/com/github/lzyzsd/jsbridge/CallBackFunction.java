// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge; JitPack only, no reachable registry serves it):
// a plain stand-in, see BridgeWebView. Only the members the app uses.
package com.github.lzyzsd.jsbridge;

/** Sends a handler's answer back to the page. */
public interface CallBackFunction {
    void onCallBack(String data);
}

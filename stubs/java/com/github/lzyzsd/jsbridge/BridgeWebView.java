// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge; JitPack only, no reachable registry serves it):
// a plain stand-in: a WebView that keeps the handlers registered on it and calls them when its page sends
// them data. Protocol of this stand-in: the page calls
//     window.JsBridgeNative.send(handlerName, data, callbackId)
// and the handler's answer comes back as a call of the page's
//     window.onJsBridgeResponse(callbackId, answer)
// Only the members the app uses, plus dispatch (what a page's send does, callable directly).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeWebView extends WebView {
    /** Name of the object the page sends through. */
    public static final String JS_OBJECT = "JsBridgeNative";
    /** Function of the page that receives answers. */
    public static final String JS_RESPONSE_FUNCTION = "onJsBridgeResponse";

    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        addJavascriptInterface(new PagePort(), JS_OBJECT);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler == null) handlers.remove(handlerName);
        else handlers.put(handlerName, handler);
    }

    /**
     * Hands data from the page to the handler registered as handlerName (call on the main thread); its answer
     * goes to the page's response function with callbackId. Returns false when no handler has that name.
     */
    public boolean dispatch(String handlerName, String data, String callbackId) {
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) return false;
        handler.handler(data, answer -> mainHandler.post(() -> evaluateJavascript(
                "window." + JS_RESPONSE_FUNCTION + " && window." + JS_RESPONSE_FUNCTION + "("
                        + JSONObject.quote(callbackId == null ? "" : callbackId) + ", "
                        + JSONObject.quote(answer == null ? "" : answer) + ")", null)));
        return true;
    }

    /** What the page sees as window.JsBridgeNative; its calls arrive on a WebView thread and move to the main thread. */
    private final class PagePort {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            mainHandler.post(() -> dispatch(handlerName, data, callbackId));
        }
    }
}

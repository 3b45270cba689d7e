package com.sh.bridge.ui.webview

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.sh.baseui.webview.AccompanistWebViewClient

/**
 * The web view client of a [JsWebView] on [webView]: it keeps the state and history of the
 * composable up to date, loads http(s) pages inside the web view and hands any other link (an
 * app's own scheme, tel:, mailto:…) to the system.
 */
open class BridgeAccompanistWebViewClient(val webView: BridgeWebView) : AccompanistWebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val scheme = request.url.scheme?.lowercase()
        if (scheme == "http" || scheme == "https" || scheme == "about" || scheme == "file") {
            return false
        }
        try {
            view.context.startActivity(
                Intent(Intent.ACTION_VIEW, request.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }
}

package com.sh.bridge.ui.webview

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.sh.baseui.webview.LoadingState
import com.sh.baseui.webview.WebViewState

/**
 * The chrome client of a [JsWebView]: it reports the page's loading progress and title into the
 * web view's state. Subclasses that override a method call super to keep that.
 */
open class BridgeWebChromeClient : WebChromeClient() {
    lateinit var state: WebViewState
        internal set

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        state.pageTitle = title
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (state.loadingState is LoadingState.Finished) return
        state.loadingState = LoadingState.Loading(newProgress / 100.0f)
    }
}

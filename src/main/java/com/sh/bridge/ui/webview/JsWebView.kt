package com.sh.bridge.ui.webview

import android.view.ViewGroup.LayoutParams
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.sh.baseui.webview.AccompanistWebViewClient
import com.sh.baseui.webview.WebContent
import com.sh.baseui.webview.WebViewNavigator
import com.sh.baseui.webview.WebViewState
import com.sh.baseui.webview.rememberWebViewNavigator

/**
 * A web view whose page can call the app through the JS bridge (handlers registered on the
 * [BridgeWebView] in [onCreated]). Like com.sh.baseui.webview.WebView it shows state.content and
 * loads it again when the content changes, and [navigator] drives its history. [webViewClient]
 * makes the client for the new web view; [webChromeClient] reports progress and title.
 */
@Composable
fun JsWebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    onCreated: (BridgeWebView) -> Unit = {},
    onDispose: (BridgeWebView) -> Unit = {},
    webViewClient: (BridgeWebView) -> AccompanistWebViewClient = { BridgeAccompanistWebViewClient(it) },
    webChromeClient: BridgeWebChromeClient = remember { BridgeWebChromeClient() },
) {
    var webView by remember { mutableStateOf<BridgeWebView?>(null) }

    webView?.let { wv ->
        LaunchedEffect(wv, navigator) {
            with(navigator) { wv.handleNavigationEvents() }
        }
        LaunchedEffect(wv, state) {
            snapshotFlow { state.content }.collect { content ->
                when (content) {
                    is WebContent.Url -> wv.loadUrl(content.url, content.additionalHttpHeaders)
                    is WebContent.Data -> wv.loadDataWithBaseURL(
                        content.baseUrl, content.data, content.mimeType, content.encoding, content.historyUrl
                    )
                    is WebContent.Post -> wv.postUrl(content.url, content.postData)
                    is WebContent.NavigatorOnly -> Unit
                }
            }
        }
    }
    webChromeClient.state = state

    BoxWithConstraints(modifier) {
        val width = if (constraints.hasFixedWidth) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        val height = if (constraints.hasFixedHeight) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        AndroidView(
            factory = { context ->
                BridgeWebView(context).apply {
                    onCreated(this)
                    layoutParams = LayoutParams(width, height)
                    this.webViewClient = webViewClient(this).also { client ->
                        client.state = state
                        client.navigator = navigator
                    }
                    this.webChromeClient = webChromeClient
                }.also { webView = it }
            },
            onRelease = { onDispose(it) },
            update = { wv ->
                state.loadingState
                wv.layoutParams = LayoutParams(width, height)
            }
        )
    }
}

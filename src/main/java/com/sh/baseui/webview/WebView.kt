package com.sh.baseui.webview

import android.view.ViewGroup.LayoutParams
import android.webkit.WebView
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

/**
 * An android.webkit.WebView that shows state.content and loads it again whenever the content
 * changes. onCreated, platformWebViewOnCreated and factory all get the new web view once, in that
 * order, before anything loads (for settings and JavaScript interfaces); onUpdate gets it on
 * recomposition and when a load starts or finishes; onDispose when it leaves. A side with a fixed
 * size fills it, an open one wraps the page.
 */
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    onCreated: (WebView) -> Unit = {},
    platformWebViewOnCreated: (WebView) -> Unit = {},
    factory: (WebView) -> Unit = {},
    onUpdate: (WebView) -> Unit = {},
    onDispose: (WebView) -> Unit = {},
    client: AccompanistWebViewClient = remember { AccompanistWebViewClient() },
) {
    var webView by remember { mutableStateOf<WebView?>(null) }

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

    client.state = state
    client.navigator = navigator

    BoxWithConstraints(modifier) {
        val width = if (constraints.hasFixedWidth) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        val height = if (constraints.hasFixedHeight) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    onCreated(this)
                    platformWebViewOnCreated(this)
                    factory(this)
                    layoutParams = LayoutParams(width, height)
                    webViewClient = client
                }.also { webView = it }
            },
            onRelease = { onDispose(it) },
            update = { wv ->
                // Reading the loading state reruns this block when a load starts or finishes.
                state.loadingState
                wv.layoutParams = LayoutParams(width, height)
                onUpdate(wv)
            }
        )
    }
}

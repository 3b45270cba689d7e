package com.sh.baseui.webview

import android.graphics.Color
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/**
 * The app's usual [WebView]: transparent, JavaScript and DOM storage on, no zoom, text scaled to
 * textZoom percent. onCreated gets the web view after that setup; once a page has finished and
 * been laid out, onGetWebViewHeight gets the web view, to read its height. client (or wvClient)
 * replaces the default client. state and webViewState are two names for the page's state.
 */
@Composable
fun CommonWebView(
    state: WebViewState? = null,
    modifier: Modifier = Modifier,
    textZoom: Int = 100,
    client: AccompanistWebViewClient? = null,
    onCreated: (WebView) -> Unit = {},
    onDispose: (WebView) -> Unit = {},
    onGetWebViewHeight: (WebView) -> Unit = {},
    webViewState: WebViewState? = state,
    wvClient: AccompanistWebViewClient? = client,
) {
    val pageState = checkNotNull(webViewState) { "CommonWebView needs a state" }
    val defaultClient = remember { AccompanistWebViewClient() }
    var webView by remember { mutableStateOf<WebView?>(null) }
    val onHeight by rememberUpdatedState(onGetWebViewHeight)

    LaunchedEffect(webView, pageState.loadingState) {
        val wv = webView ?: return@LaunchedEffect
        if (pageState.loadingState is LoadingState.Finished) {
            // Posted, so it runs after the layout pass that sizes the web view to the page.
            wv.post { onHeight(wv) }
        }
    }

    WebView(
        state = pageState,
        modifier = modifier,
        onCreated = {
            it.setBackgroundColor(Color.TRANSPARENT)
            it.settings.javaScriptEnabled = true
            it.settings.domStorageEnabled = true
            it.settings.setSupportZoom(false)
            it.settings.builtInZoomControls = false
            it.settings.displayZoomControls = false
            it.settings.textZoom = textZoom
            onCreated(it)
            webView = it
        },
        onDispose = onDispose,
        client = wvClient ?: defaultClient,
    )
}

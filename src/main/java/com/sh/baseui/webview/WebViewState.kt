package com.sh.baseui.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * What a [WebView] shows and how far it got: setting content loads it, and the web view client
 * writes the loaded url, the loading state, the title and the errors of the current load.
 */
@Stable
class WebViewState(webContent: WebContent) {
    var content: WebContent by mutableStateOf(webContent)

    var lastLoadedUrl: String? by mutableStateOf(null)
        internal set

    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
        internal set

    val isLoading: Boolean
        get() = loadingState !is LoadingState.Finished

    var pageTitle: String? by mutableStateOf(null)
        internal set

    /**
     * Errors of the page being loaded; cleared when the next page starts.
     */
    val errorsForCurrentRequest: SnapshotStateList<WebViewError> = mutableStateListOf()
}

/**
 * A state that loads url; a new url or headers give a new load.
 */
@Composable
fun rememberWebViewState(
    url: String,
    additionalHttpHeaders: Map<String, String> = emptyMap()
): WebViewState =
    remember { WebViewState(WebContent.Url(url, additionalHttpHeaders)) }.apply {
        content = WebContent.Url(url, additionalHttpHeaders)
    }

/**
 * A state that shows the html string data (loaded with loadDataWithBaseURL).
 */
@Composable
fun rememberWebViewStateWithHTMLData(
    data: String,
    baseUrl: String? = null,
    encoding: String = "utf-8",
    mimeType: String? = null,
    historyUrl: String? = null
): WebViewState =
    remember { WebViewState(WebContent.Data(data, baseUrl, encoding, mimeType, historyUrl)) }.apply {
        content = WebContent.Data(data, baseUrl, encoding, mimeType, historyUrl)
    }

/**
 * Like [rememberWebViewStateWithHTMLData], but the html is saved with the instance state, so a
 * recreated screen shows the same page again before its data arrives.
 */
@Composable
fun rememberSaveWebViewStateWithHTMLData(data: String): WebViewState {
    val state = rememberSaveable(saver = HtmlDataStateSaver) { WebViewState(WebContent.Data(data)) }
    var lastData by remember { mutableStateOf(data) }
    if (lastData != data) {
        lastData = data
        state.content = WebContent.Data(data)
    }
    return state
}

private val HtmlDataStateSaver = mapSaver(
    save = { state -> mapOf("data" to (state.content as? WebContent.Data)?.data.orEmpty()) },
    restore = { map -> WebViewState(WebContent.Data(map["data"] as? String ?: "")) }
)

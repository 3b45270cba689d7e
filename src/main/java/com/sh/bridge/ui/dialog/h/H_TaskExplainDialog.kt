/*
 * Shows a task description page from the given URL in a web view inside a titled panel dialog. The
 * web view client fetches each main-frame page itself and inserts a color-scheme meta tag right
 * after the first head tag. It then returns the edited HTML as the response. If fetching or
 * building that response throws, the request falls back to default handling, so the page loads
 * without the tag.
 */
package com.sh.bridge.ui.dialog.h

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sh.baseui.webview.AccompanistWebViewClient
import com.sh.baseui.webview.CommonWebView
import com.sh.baseui.webview.rememberWebViewState
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * 任务说明
 */
@Composable
fun H_TaskExplainDialog(
    url: String,
    panelHeight: Dp = 233.dp,
    panelWidth: Dp = 312.dp,
    onDismiss: () -> Unit
) {
    val webViewState = rememberWebViewState(
        url = url,
    )

    // Created once with no key, so the same client is kept across recompositions.
    val wvClient = remember {
        object : AccompanistWebViewClient() {
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Only the top-level document is rewritten; images, scripts and other subresources
                // take the default path below.
                if (request?.isForMainFrame == true) {
                    try {
                        val urlStr = request.url.toString()
                        // The connection is closed in the finally block only when it is
                        // HTTP-based, after the body is fully read.
                        val conn = URL(urlStr).openConnection()
                        var html = try {
                            conn.connect()
                            val stream = conn.getInputStream()
                            // The body is decoded as UTF-8, the same charset the response below
                            // declares and that byteInputStream uses to re-encode.
                            stream.bufferedReader().use { it.readText() }
                        } finally {
                            (conn as? HttpURLConnection)?.disconnect()
                        }

                        // 使用正则注入：找到 <head> 标签并在其后插入 meta 标签 (不区分大小写)
                        html = html.replaceFirst(Regex("(<head[^>]*>)", RegexOption.IGNORE_CASE), "$1<meta name=\"color-scheme\" content=\"only light\">")

                        // The response holds only a MIME type, an encoding and the body, with no
                        // status or headers copied from the server.
                        return WebResourceResponse(
                            "text/html",
                            "UTF-8",
                            html.byteInputStream()
                        )
                    } catch (e: Exception) {
                        // Network, I/O or URL errors all land here and hand the request back to
                        // the web view unchanged.
                        return super.shouldInterceptRequest(view, request)
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }
        }
    }
    H_BasePanelDialog(
        title = "任务说明",
        panelWidth = panelWidth,
        panelHeight = panelHeight,
        onDismiss = { onDismiss() }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CommonWebView(
                state = webViewState,
                modifier = Modifier.fillMaxSize(),
                wvClient = wvClient,
                textZoom = 70
            )
        }
    }
}

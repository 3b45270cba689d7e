/*
 * Shows a web page on a Compose screen, either full screen with no header or under a title bar
 * whose text can follow the loaded page's title. Both layouts share one WebViewState and
 * WebViewNavigator, so the title bar's back button and the system back key step back through web
 * history first. They pop the navigation stack only when there is no web history left. WebViewBox
 * sets up the BridgeWebView when it is created and registers a JS handler that posts a close-page
 * event.
 */
package com.sh.bridge.ui.page

import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.sh.baseui.webview.WebViewNavigator
import com.sh.baseui.webview.WebViewState
import com.sh.baseui.webview.rememberWebViewNavigator
import com.sh.baseui.webview.rememberWebViewState
import com.sh.bridge.ktx.statusBarsPadding
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.webview.BridgeAccompanistWebViewClient
import com.sh.bridge.ui.webview.BridgeWebChromeClient
import com.sh.bridge.ui.webview.JsWebView
import com.sh.core.flowbus.postEventValue

@Composable
fun WebPage(controller: NavHostController, title: String, url: String, hideHeader: Boolean = false) {
    val state = rememberWebViewState(url)
    val navigator = rememberWebViewNavigator()
    if (hideHeader) {
        WebViewBox(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(0.dp)
                .navigationBarsPadding(),
            controller = controller,
            state = state,
            navigator = navigator
        )
    } else {
        // Starts as the given title; in this branch it changes later only when that title is
        // empty.
        val titleState = remember { mutableStateOf(title) }
        CommonPageWithEasyTitle(
            navHostController = controller,
            title = titleState.value,
            onBackClick = {
                if (navigator.canGoBack) {
                    navigator.navigateBack()
                } else {
                    controller.navigateUp()
                }

            },
            content = {
                WebViewBox(
                    modifier = Modifier.Companion.fillMaxSize(),
                    controller = controller,
                    state = state,
                    navigator = navigator,
                    onReceivedTitle = { _, receivedTitle ->
                        // Only take the page title when no title was given
                        if (title.isEmpty()){
                            // titleState holds a non-null String, so a null page title becomes an
                            // empty one.
                            titleState.value = receivedTitle ?: ""
                        }
                    }
                )
            })

    }
}

@Composable
private fun WebViewBox(
    modifier: Modifier = Modifier,
    controller: NavHostController,
    state: WebViewState,
    navigator: WebViewNavigator,
    onReceivedTitle: ((webView: WebView, title: String?) -> Unit)? = null,
) {
    // Remembered without keys, so the client keeps the onReceivedTitle lambda from the first
    // composition; lambdas passed in later are not picked up.
    val webChromeClient = remember {
        object : BridgeWebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                // The base bridge client runs first, then the caller's callback.
                super.onReceivedTitle(view, title)
                onReceivedTitle?.invoke(view, title)
            }
        }
    }
    JsWebView(
        state = state,
        modifier = modifier,
        navigator = navigator,
        onCreated = {
            it.settings.apply {
                javaScriptEnabled = true  //允许使用js
                domStorageEnabled = true  //设置可以使用localStorage
                databaseEnabled = true
                allowFileAccess = true //设置允许访问文件数据。
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE //设置http和https混合内容的加载方式，兼容模式下https页面中只加载图片等http被动内容，不加载http脚本。
            }
            it.registerHandler("YZHJScloseView"
            ) { data: String?, function: CallBackFunction ->
                controller.postEventValue("Base.ClosePage", true)
                // The empty reply completes the JS-side callback after the close-page event is
                // posted.
                function.onCallBack("")
            }

        },
        webViewClient = remember {
            { webView: BridgeWebView -> BridgeAccompanistWebViewClient(webView) }
        },
        webChromeClient = webChromeClient
    )

    // 返回键历史记录
    BackHandler {
        // Same rule as the title bar's back button; with hideHeader this is the only back path,
        // since no title bar is shown.
        if (navigator.canGoBack) {
            navigator.navigateBack()
        } else {
            controller.navigateUp()
        }
    }
}

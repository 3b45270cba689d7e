/*
 * Holds an editor's WebView as Compose state and hands the same instance to its EditorInterface
 * through bindWebView.
 */
package com.sh.bridge.ui.component

import android.webkit.WebView

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * webView编辑器状态
 */
class WebEditorState {
    /**
     * Reading this in a composable triggers recomposition when it changes from null to the bound
     * view.
     */
    var webView: WebView? by mutableStateOf(null)
        private set

    var editorInterface: EditorInterface = EditorInterface()

    fun bindWebView(webView: WebView) {
        this.webView = webView
        editorInterface.bindWebView(webView)
    }
}

/*
 * Drives a web rich text editor from native code by running JavaScript in a bound WebView. Command
 * methods build an optional JSON payload and pass it to sendCommandMessage, which wraps it in an
 * editor-command envelope for window.handleEditorMessage. getContent instead calls window.getHtml
 * and parses the result. Call bindWebView first, because no JavaScript runs while webView is null.
 */
package com.sh.bridge.ui.component

import android.util.Log
import android.webkit.WebView
import com.google.gson.Gson
import com.sh.baseui.emoji.Emoji
import org.json.JSONObject

/**
 * 键盘栏和html富文本编辑器交互类
 */
class EditorInterface {
    private var webView: WebView? = null

    private val SET_EDITOR_CONFIG: String = "setEditorConfig"

    //加粗
    private val TOGGLE_BOLD: String = "toggleBold"

    //标题
    private val TOGGLE_TITLE: String = "toggleTitle"

    //插入表情
    private val INSERT_EMOJI: String = "setEmoji"

    //设置内容
    private val SET_CONTENT: String = "setContent"

    //插入图片
    private val INSERT_IMAGE: String = "setImageSrc"

    //删除所有内容
    private val DELETE_EDITOR_CONTENT: String = "deleteEditorContent"

    private val FOCUS_EDITOR: String = "focusEditor"

    fun bindWebView(webView: WebView) {
        this.webView = webView
    }

    fun setEditorConfig(editorConfig: EditorConfig) {
        // Gson leaves out null fields by default, so unset limits are absent from the payload.
        val json = Gson().toJson(editorConfig)
        sendCommandMessage(SET_EDITOR_CONFIG, json)
    }

    /**
     * Toggle标题
     */
    fun toggleTitle() {
        sendCommandMessage(TOGGLE_TITLE)
    }

    /**
     * Toggle加粗
     */
    fun toggleBold() {
        sendCommandMessage(TOGGLE_BOLD)
    }

    /**
     * 插入图片
     * @param image 选择的图片url
     */
    fun insertImage(image: String) {
        Log.d("TAG", "image====" + image)
        val jsonData = JSONObject()
        jsonData.put("src", getEditorImageUrlPrefix() + image)

        // Focus is requested before sending and again in the callback, after the page has run the
        // insert.
        webView?.requestFocus()
        sendCommandMessage(INSERT_IMAGE, jsonData.toString()) {
            Log.d("TAG", "it====" + it)

            webView?.requestFocus()
        }
    }

    fun insertEmoji(emoji: Emoji) {
        val jsonData = JSONObject()
        jsonData.put("name", emoji.key)
        sendCommandMessage(INSERT_EMOJI, jsonData.toString())
    }

    /**
     * 设置富文本编辑器内容
     * @param html html字符串
     */
    fun setContent(html: String) {
        Log.d("TAG", "html1=" + html)
        val jsonData = JSONObject()
        jsonData.put("html", html)
        sendCommandMessage(SET_CONTENT, jsonData.toString())
    }

    /**
     * 删除所有内容
     */
    fun deleteContent() {
        sendCommandMessage(DELETE_EDITOR_CONTENT)
    }

    fun focusEditor() {
        webView?.requestFocus()
        sendCommandMessage(FOCUS_EDITOR)
    }

    private fun sendCommandMessage(
        command: String, payload: String? = null, callback: ((String) -> Unit)? = null
    ) {
        val jsonData = JSONObject()
        jsonData.put("type", "editor-command")
        jsonData.put("command", command)
        // The payload must be JSON object text, which is parsed here so it nests as an object
        // rather than a quoted string. Malformed text throws JSONException.
        payload?.let {
            jsonData.put("payload", JSONObject(it))
        }
        Log.d("TAG", "webView=" + webView)
        // The envelope is spliced in as an object literal, e.g.
        // window.handleEditorMessage({"type":"editor-command","command":"toggleBold"}).
        webView?.evaluateJavascript("window.handleEditorMessage($jsonData)") {
            callback?.invoke(it)
        }
    }

    fun getContent(callback: ((EditorContent) -> Unit)?) {
        webView?.evaluateJavascript("window.getHtml()") {
            Log.d("TAG", "html=" + it)
            // The result arrives JSON-encoded, so an object return maps straight onto
            // EditorContent. A "null" result gives null and skips the callback.
            val editorContent = Gson().fromJson(it, EditorContent::class.java)
                ?: return@evaluateJavascript
            callback?.invoke(editorContent)
        }
    }
}

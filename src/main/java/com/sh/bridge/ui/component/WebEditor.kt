/*
 * Hosts an HTML rich-text editor page in a WebView and connects it to the app. Both createWebView
 * and the stateful WebEditor composable set up the WebView the same way. They turn on JavaScript
 * and turn off zoom, load the editor page, and expose a JsObject as "app" so page script can
 * report clicks and editor state. When the page finishes, they inject the asset stylesheet and a
 * root font size scaled from the screen width. Requests under the editor image prefix are answered
 * from content URIs. The composable sends hint, length limit and content through WebEditorState
 * only after the page has loaded.
 */
package com.sh.bridge.ui.component

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.google.gson.Gson
import com.sh.baseui.utils.DimenUtils
import com.sh.bridge.consts.CommonConfig
import com.sh.core.debug.EnvEnum
import com.sh.core.utils.GlobalApp

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

const val EDITOR_IMAGE_URL_PREFIX_HTTP = "http://images.example/"
const val EDITOR_IMAGE_URL_PREFIX_HTTPS = "https://images.example/"

/**
 * Built once, when this top-level property is first initialized, so every load in the process uses
 * the same id query value.
 */
private val URL = "${CommonConfig.h5Url}editor/?id=${System.currentTimeMillis()}"

/**
 * Each read calls getEditorImageUrlPrefix, so it follows the current environment. The JvmName sets
 * the name Java callers see for the getter.
 */
@get:JvmName("editorImageUrlPrefixOf") val editorImageUrlPrefix: String get() = getEditorImageUrlPrefix()

/**
 * Only the DEV environment gets the http prefix; every other env value gets https. Image URLs in
 * the page must use this same prefix, or shouldInterceptRequest will not serve them.
 */
fun getEditorImageUrlPrefix(): String {
    return if (CommonConfig.env == EnvEnum.DEV.env) {
        EDITOR_IMAGE_URL_PREFIX_HTTP
    } else {
        EDITOR_IMAGE_URL_PREFIX_HTTPS
    }
}

/**
 * Builds a WebView without Compose. The state is bound before the page loads, so editorInterface
 * can reach this view. The onPageFinished callback runs only after the styles and font size have
 * been injected.
 */
fun createWebView(context: Context,
                  webEditorState: WebEditorState,
                  editorClick: (() -> Unit)?,
                  onReceiveData: ((EditorData) -> Unit)? = null,
                  onPageFinished: () -> Unit = {},
): WebView {
    val webView = WebView(context)
    webEditorState.bindWebView(webView)
    val layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.TOP
    }
    webView.layoutParams = layoutParams
    // This is a static switch that applies to every WebView in the process. It is on only when the
    // app was built debuggable.
    WebView.setWebContentsDebuggingEnabled(
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    )
    webView.setBackgroundColor(android.graphics.Color.TRANSPARENT) //设置背景色
    val webSettings: WebSettings = webView.settings
    //支持js
    webSettings.javaScriptEnabled = true
    //支持缩放，默认为true
    //缩放操作
    webSettings.setSupportZoom(false) //支持缩放，默认为true。是下面那个的前提。
    // 设置内置的缩放控件。若为false，则该WebView不可缩放
    webSettings.builtInZoomControls = false
    // 隐藏原生的缩放控件
    webSettings.displayZoomControls = false
    webSettings.setGeolocationEnabled(false)
    webSettings.allowFileAccess = true
    webSettings.allowFileAccessFromFileURLs = true
    webSettings.allowUniversalAccessFromFileURLs = true
    if(webView.url.isNullOrEmpty()) webView.loadUrl(URL)
    // A local class so its methods can capture the callbacks. WebView calls @JavascriptInterface
    // methods on its own bridge thread, not the main thread, so callbacks that touch UI must
    // switch threads themselves.
    class JsObject {

        /**
         * 可供 JS 调用的方法需添加 @JavascriptInterface 注解，否则无法在 JS 端调用
         */
        @JavascriptInterface
        fun click() {
            Log.d("TAG", "click=========")
            editorClick?.invoke()
        }

        @JavascriptInterface
        fun getEditorData(html:String) {
            Log.d("TAG", "html=$html")
            val gson = Gson()
            // The page sends JSON. Only a message of type "editor-state" with a payload reaches
            // onReceiveData; any other type is dropped without notice.
            val editorMessage = gson.fromJson(html, EditorStateMessage::class.java)
            if(editorMessage.type == "editor-state" && editorMessage.payload != null)
                onReceiveData?.invoke(editorMessage.payload!!)
        }
    }

    // Registered under the name "app", so page script calls app.click() and
    // app.getEditorData(json).
    webView.addJavascriptInterface(JsObject(), "app")
    webView.webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            // Single quotes are escaped because the CSS is placed inside a single-quoted
            // JavaScript string literal in the snippet below.
            val css = readCSSFromAssets(context, "editor.css").replace("'", "\\'").replace("\n", "\\n")
            val cssJs = String.format(
                """(function(){
               var style=document.createElement('style');
               style.innerHTML='%s';
               document.head.appendChild(style);
           })();""",
                css
            )
            view.evaluateJavascript(cssJs, null)

            //根据宽度设置字体
            val dm = GlobalApp.get().resources.displayMetrics
            // The root font size is the screen width in dp divided by 375, so 375rem spans the
            // screen width. For example, a 360 dp screen gives "0.96px", and 100rem is then 96px.
            val screenDp: Float = DimenUtils.px2dp(GlobalApp.get(), dm.widthPixels).toFloat()
            val fsToRem: String = "${screenDp / 375}px"
            val jsConfig: String = """
                             (function(){
                                     document.documentElement.style.fontSize="$fsToRem"
                                    })();
                        """.trimIndent()
            view.evaluateJavascript(jsConfig, null)

            onPageFinished.invoke()
        }

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            //对拦截的图片进行处理
            val uri: Uri? = request?.url
            // A null request turns into the string "null" here, so it fails the prefix test and
            // gets the default handling.
            if (uri.toString().startsWith(getEditorImageUrlPrefix())) {
                try {
                    val parseUrl = Uri.parse(uri.toString().replace(getEditorImageUrlPrefix(), ""))
                    //加载本地图片 (image content only; any other URI gets the default handling)
                    val mimeType: String? = context.contentResolver.getType(parseUrl)
                    // Only image MIME types are served. A null type, a non-image type or any
                    // thrown exception falls through to the default handling.
                    if (mimeType?.startsWith("image/") == true) {
                        val imageStream: InputStream? =
                            context.contentResolver.openInputStream(parseUrl)
                        return WebResourceResponse(mimeType, "UTF-8", imageStream)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            // Falls back to WebView's normal loading for everything not served above.
            return super.shouldInterceptRequest(view, request)
        }
    }
    return webView
}

/**
 * A bare wrapper: the caller's factory must create and configure the WebView itself. onRelease
 * hands the view to onDispose when Compose discards it.
 */
@Composable
fun WebEditor(modifier: Modifier = Modifier,
              onDispose: (WebView) -> Unit = {},
              factory: (Context) -> WebView) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ){
        AndroidView(
            factory = factory,
            onRelease = onDispose
        )
    }
}

/**
 * The stateful editor. A maxLength of -1 means no limit and is sent to the page as null in
 * EditorConfig.
 */
@Composable
fun WebEditor(modifier: Modifier = Modifier,
              webEditorState: WebEditorState,
              hint: String,
              content: String,
              maxLength: Int = -1,
              editorClick: (() -> Unit)? = null,
              onReceiveData: ((EditorData) -> Unit)? = null,
              onCreate: (WebView) -> Unit = {},
              onDispose: (WebView) -> Unit = {},
              factory: ((Context) -> WebView)? = null) {
    Log.d("TAG", "content1=$content");
    // The WebViewClient is created once, inside the factory. rememberUpdatedState lets its
    // onPageFinished read the newest hint and content, not the values from the first composition.
    val currentHint = rememberUpdatedState(hint)
    val currentContent = rememberUpdatedState(content)
    // Gates the two effects below. Before the page loads, the push is skipped and onPageFinished
    // applies the current values instead.
    val pageLoaded = remember { mutableStateOf(false) }
    // Keyed only on hint. A change to maxLength alone is not sent until the hint changes or the
    // page finishes loading again.
    LaunchedEffect(hint) {
        if (pageLoaded.value) {
            webEditorState.editorInterface.setEditorConfig(EditorConfig(hint,
                if(maxLength == -1) null else maxLength))
        }
    }
    // On the first composition pageLoaded is still false, so the first content is delivered from
    // onPageFinished instead.
    LaunchedEffect(content) {
        if (pageLoaded.value) {
            webEditorState.editorInterface.setContent(content)
        }
    }
    AndroidView(
        factory = { context ->
            (factory?.invoke(context) ?: WebView(context)).apply {
                onCreate(this)
                webEditorState.bindWebView(this)
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                this.layoutParams = layoutParams
                WebView.setWebContentsDebuggingEnabled(
                    (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                )
                this.setBackgroundColor(android.graphics.Color.TRANSPARENT) //设置背景色
                val webSettings: WebSettings = this.settings
                //支持js
                webSettings.javaScriptEnabled = true
                //支持缩放，默认为true
                //缩放操作
                webSettings.setSupportZoom(false) //支持缩放，默认为true。是下面那个的前提。
                // 设置内置的缩放控件。若为false，则该WebView不可缩放
                webSettings.builtInZoomControls = false
                // 隐藏原生的缩放控件
                webSettings.displayZoomControls = false
                webSettings.setGeolocationEnabled(false)
                webSettings.allowFileAccess = true
                webSettings.allowFileAccessFromFileURLs = true
                webSettings.allowUniversalAccessFromFileURLs = true
                if(this.url.isNullOrEmpty()) loadUrl(URL)
                class JsObject {

                    /**
                     * 可供 JS 调用的方法需添加 @JavascriptInterface 注解，否则无法在 JS 端调用
                     */
                    @JavascriptInterface
                    fun click() {
                        Log.d("TAG", "click=========")
                        editorClick?.invoke()
                    }

                    @JavascriptInterface
                    fun getEditorData(html:String) {
                        Log.d("TAG", "html=$html")
                        val gson = Gson()
                        val editorMessage = gson.fromJson(html, EditorStateMessage::class.java)
                        if(editorMessage.type == "editor-state" && editorMessage.payload != null)
                            onReceiveData?.invoke(editorMessage.payload!!)
                    }
                }

                addJavascriptInterface(JsObject(), "app")
                webChromeClient = object : WebChromeClient() {
                }
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String?) {
                        super.onPageFinished(view, url)
                        // maxLength is read from the first composition's value, because it is not
                        // wrapped in rememberUpdatedState.
                        val editorConfig = EditorConfig(currentHint.value,
                            if(maxLength == -1) null else maxLength)
                        webEditorState.editorInterface.setEditorConfig(editorConfig)
                        val css = readCSSFromAssets(context, "editor.css").replace("'", "\\'").replace("\n", "\\n")
                        // Besides the asset stylesheet, it adds a minimum body height of 200rem.
                        val cssJs = String.format(
                            """(function(){
               var style=document.createElement('style');
               style.innerHTML='%s';
               document.head.appendChild(style);
               var bodyStyle=document.createElement('style')
               bodyStyle.innerHTML='body{min-height: 200rem;}'
               document.head.appendChild(bodyStyle);
           })();""",
                            css
                        )
                        view.evaluateJavascript(cssJs, null)

                        //根据宽度设置字体
                        val dm = GlobalApp.get().resources.displayMetrics
                        val screenDp: Float = DimenUtils.px2dp(GlobalApp.get(), dm.widthPixels).toFloat()
                        val fsToRem: String = "${screenDp / 375}px"
                        val jsConfig: String = """
                             (function(){
                                     document.documentElement.style.fontSize="$fsToRem"
                                    })();
                        """.trimIndent()
                        view.evaluateJavascript(jsConfig, null)

                        Log.d("TAG", "content=${currentContent.value}");
                        // Content is set after the config and styles. pageLoaded is set last, so
                        // effects that run after this point push fresh values to a ready page.
                        webEditorState.editorInterface.setContent(currentContent.value)
                        pageLoaded.value = true
                    }

                    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                        //对拦截的图片进行处理
                        val uri: Uri? = request?.url
                        if (uri.toString().startsWith(getEditorImageUrlPrefix())) {
                            try {
                                val parseUrl = Uri.parse(uri.toString().replace(getEditorImageUrlPrefix(), ""))
                                //加载本地图片 (image content only; any other URI gets the default handling)
                                val mimeType: String? = context.contentResolver.getType(parseUrl)
                                if (mimeType?.startsWith("image/") == true) {
                                    val imageStream: InputStream? =
                                        context.contentResolver.openInputStream(parseUrl)
                                    return WebResourceResponse(mimeType, "UTF-8", imageStream)
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                        return super.shouldInterceptRequest(view, request)
                    }
                }
            }
        },
        modifier = modifier,
        onRelease = {
            onDispose(it)
        }
    )
}

/**
 * readLine drops line breaks, so lines are joined with nothing between them: "a{}\nb{}" becomes
 * "a{}b{}". On an IOException it returns "", so no styles are injected but page setup goes on.
 */
fun readCSSFromAssets(context: Context, filename: String): String {
    val stringBuilder = StringBuilder()
    try {
        val inputStream = context.assets.open(filename)
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        var line: String?
        while (bufferedReader.readLine().also { line = it } != null) {
            stringBuilder.append(line)
        }
        bufferedReader.close()
    } catch (e: IOException) {
        e.printStackTrace()
        return ""
    }
    return stringBuilder.toString()
}

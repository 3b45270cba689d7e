/*
 * Shows a map description as HTML inside a WebView whose height is kept in Compose state. The
 * description body is wrapped by one of two CustomHtml templates, picked by screen orientation,
 * and loaded through a saveable WebView state. On creation the view gets a transparent background,
 * JavaScript, no zoom, no geolocation, a long-press blocker and the imageClick bridge. When each
 * page finishes, a script wires elements of class enlarge-image to that bridge. The WebView's
 * height is read back on each update and reused to fix the modifier's height.
 */
package com.sh.mwgame.ui.component

import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sh.baseui.richtext.richedittext.CustomHtml
import com.sh.baseui.webview.AccompanistWebViewClient
import com.sh.baseui.webview.WebView
import com.sh.baseui.webview.rememberSaveWebViewStateWithHTMLData
import com.sh.bridge.ktx.toDp
import com.sh.core.utils.CommonUtil

/**
 * desc   :  地图简介
 */
@Composable
fun MapIntroduce(desc: String, paddingValues: PaddingValues = PaddingValues(horizontal = 16.dp)) {
    // Zero means no height has been measured yet. Because rememberSaveable keeps the value across
    // recreation, a restored screen starts from the last measured height.
    var webViewHeight by rememberSaveable { mutableStateOf(0) }
    val webViewModifier = if (webViewHeight == 0) {
        // 高度未知，让它保留空间 指定高度来显示，给一定的时间来做计算
        Modifier
            .fillMaxWidth()
            .padding(paddingValues)
    } else {
        Modifier
            .fillMaxWidth()
            .height(webViewHeight.toDp())
            .padding(paddingValues)
    }

    var html = if (CommonUtil.isLandscape()) {
        CustomHtml.h_appendMapDetailHtml(CustomHtml.getBodyContent(desc))
    } else {
        CustomHtml.appendMapDetailHtml(CustomHtml.getBodyContent(desc))
    }
    val webViewState = rememberSaveWebViewStateWithHTMLData(html)

    class InsideWebViewClient: AccompanistWebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            // This runs after every page load, so the handlers attach only once the enlarge-image
            // elements exist. Each click passes the element's src to the bridge registered as
            // imageClick.
            val js =
                "javascript:(function(){var objs = document.getElementsByClassName(\"enlarge-image\"); for(var i=0;i<objs.length;i++){" +
                        "    objs[i].onclick=function()" +
                        "      {" +
                        "          window.imageClick.showBigImage(this.src);" +
                        "      }" +
                        "  }" +
                        "})()"
            view.loadUrl(js)
        }
    }
    WebView(
        state = webViewState,
        modifier = webViewModifier,
        onCreated = {
            it.setBackgroundColor(Color.TRANSPARENT)
            WebView.setWebContentsDebuggingEnabled(
                (it.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )
            val webSettings = it.settings
            //允许使用js
            webSettings.javaScriptEnabled = true
            //是否支持手动缩放
            webSettings.setSupportZoom(false)
            //是否支持内置的缩放机制
            webSettings.builtInZoomControls = false
            //缩放操作中是否显示放大缩小控件
            webSettings.displayZoomControls = false
            val WEBVIEW_STATE_GEOLOCATION_ENABLED = false
            webSettings.setGeolocationEnabled(WEBVIEW_STATE_GEOLOCATION_ENABLED)

            // 取消webview的长按获取粘贴板内容监听
            it.setOnLongClickListener {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                true
            }
            //开启javascript和本地java方法
            it.addJavascriptInterface(ImageClickScriptInterface(), "imageClick")
        },
        onUpdate = { webView ->
            webViewHeight = webView.height
        },
        client = InsideWebViewClient()
    )
}

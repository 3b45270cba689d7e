/*
 * Lets JavaScript in a WebView pass a clicked image's URL, which posts an event to open an image
 * preview page.
 */
package com.sh.mdcommunity.ui.page

import android.util.Log
import android.webkit.JavascriptInterface
import com.sh.core.flowbus.postEventValue
import java.net.URLEncoder

internal class ImageClickScriptInterface {
    @JavascriptInterface
    fun showBigImage(url: String){
        Log.d("TAG" ,"url=$url")
        // The URL is encoded so its slashes stay within one route segment.
        postEventValue("Base.OpenPage", "/mutimedia/ImagePreview/${URLEncoder.encode(url, "UTF-8")}/0")
    }
}

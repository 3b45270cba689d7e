/*
 * Bridges page JavaScript to the app. A tapped image's address is URL-encoded and posted as a
 * page-open event for the image preview route, which ends in /0.
 */
package com.sh.mwgame.ui.component

import android.webkit.JavascriptInterface
import com.sh.core.flowbus.postEventValue
import java.net.URLEncoder

internal class ImageClickScriptInterface {
    @JavascriptInterface
    fun showBigImage(url: String) {
        postEventValue(
            this,
            "Base.OpenPage",
            "/mutimedia/ImagePreview" + "/${URLEncoder.encode(url, "UTF-8")}/0"
        )

    }
}

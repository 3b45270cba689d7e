/*
 * Pairs a web resource error with its possibly null request.
 */
package com.sh.baseui.webview

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest

data class WebViewError(val request: WebResourceRequest?, val error: WebResourceError)

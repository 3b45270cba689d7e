/*
 * A closed set of SVGA image sources: a URL, or an assertName string.
 */
package com.sh.baseui.svga

import java.net.URL

sealed class SVGAImageSource {
    data class FromUrl(val url: URL) : SVGAImageSource()
    data class FromAssert(val assertName: String) : SVGAImageSource()
}

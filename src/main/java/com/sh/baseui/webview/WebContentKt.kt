/*
 * Replaces a Url's address, keeping headers; other content becomes a plain Url.
 */
@file:JvmName("WebContentKt")

package com.sh.baseui.webview

fun WebContent.withUrl(url: String) =
    when (this) {
        is WebContent.Url -> copy(url = url)
        else -> WebContent.Url(url = url)
    }

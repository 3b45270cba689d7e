/*
 * Share payload: title, summary, link, optional image and optional weibo text.
 */
package com.sh.bridge.ui.dialog

data class ShareInfo(
    val title: String,
    val summary: String,
    val url: String,
    val image: String?,
    val weiboText: String? = null,
)

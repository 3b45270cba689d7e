/*
 * Content returned by window.getHtml() and parsed by Gson in getContent.
 */
package com.sh.bridge.ui.component

data class EditorContent(
    val html: String? = null,
    val text: String? = null,
    val mediaUrls: List<String>? = null
)

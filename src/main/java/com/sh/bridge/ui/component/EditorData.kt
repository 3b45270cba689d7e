/*
 * State payload of EditorStateMessage: formatting flags, focus, cursor offset, text count and
 * HTML.
 */
package com.sh.bridge.ui.component

data class EditorData(
    val title: Boolean? = false,
    val bold: Boolean? = false,
    val focused: Boolean? = false,
    val cursorOffsetTop: Int = 0,
    val textCount: Int = 0,
    val html: String = ""
)

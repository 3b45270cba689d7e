/*
 * Typed envelope pairing a message type string with an EditorData payload.
 */
package com.sh.bridge.ui.component

data class EditorStateMessage(
    val type: String? = null, val payload: EditorData? = null
)

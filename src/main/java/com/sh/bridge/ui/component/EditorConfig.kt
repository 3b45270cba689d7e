/*
 * Placeholder and optional length limits that setEditorConfig serializes and sends to the web
 * editor.
 */
package com.sh.bridge.ui.component

data class EditorConfig(
    val placeholder: String? = null,
    val textMaxLength: Int? = null,
    val imgMaxLength: Int? = null,
    val videoMaxLength: Int? = null
)

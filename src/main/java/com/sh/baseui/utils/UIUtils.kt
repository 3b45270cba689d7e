/*
 * Uses reflection to set static dp fields in Material3 tab classes to zero, removing the minimum
 * scrollable tab width and horizontal text padding.
 */
package com.sh.baseui.utils

object UIUtils {
    fun scrollableTabRowMinimumTabWidthChange() {
        changeDpField(
            "androidx.compose.material3.TabRowKt",
            "ScrollableTabRowMinimumTabWidth",
            0f
        )
    }


    fun horizontalTextPaddingChange() {
        changeDpField(
            "androidx.compose.material3.TabKt",
            "HorizontalTextPadding",
            0f
        )
    }


    private fun changeDpField(className: String, fieldName: String, newDpValue: Float) {
        // A missing class or field is swallowed by runCatching, leaving the default.
        runCatching {
            /**change tab padding  */
            val cls = Class.forName(className)
            val widthField = cls.getDeclaredField(fieldName)
            widthField.isAccessible = true
            widthField.set(null, newDpValue)
        }
    }
}

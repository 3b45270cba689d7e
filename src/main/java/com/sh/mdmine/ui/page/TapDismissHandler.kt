/*
 * Clears focus and hides the software keyboard whenever a tap is detected on the element it is
 * installed on as pointer input.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * 触摸外部关闭键盘的手势处理器
 */
class TapDismissHandler(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?
) : PointerInputEventHandler {

    /**
     * Runs as long as the pointer input stays active, handling every tap in turn.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { offset -> dismissKeyboard(offset) }
        )
    }

    private fun dismissKeyboard(offset: Offset) {
        // force = true clears focus even when the focused element would refuse to give it up.
        focusManager.clearFocus(force = true)
        keyboardController?.hide()
    }
}

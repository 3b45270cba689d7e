/*
 * Extension on a press gesture scope, meant to be used as a press callback. Passing true forces
 * focus off, and the keyboard is hidden only when a controller is given.
 */
package com.sh.mdmain.ui.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController

suspend fun PressGestureScope.searchMainPress(
    offset: Offset,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?
) {
    // 响应按下事件时，清除焦点并隐藏软键盘
    focusManager.clearFocus(true)
    keyboardController?.hide()
}

package com.sh.mwgame.ui.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController

// Tapping outside the input hides the keyboard and drops focus
internal suspend fun roomListPageOnPress(scope: PressGestureScope, offset: Offset, softwareKeyboardController: SoftwareKeyboardController?, focusManager: FocusManager) {
    // clearFocus(true) forces focus off even if the focused element would not give it up.
    softwareKeyboardController?.hide()
    focusManager.clearFocus(true)
}

package com.sh.mdmine.ui.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Hides the keyboard and clears focus as soon as the user presses anywhere.
 */
internal fun mapMallTapHandler(
    softwareKeyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
): PointerInputEventHandler = PointerInputEventHandler {
    // onPress fires on every touch down, even drags. force clears focus even when the focused node
    // would refuse.
    detectTapGestures(onPress = {
        softwareKeyboardController?.hide()
        focusManager.clearFocus(force = true)
    })
}

/*
 * Acts as a flow collector of Boolean values. Every emission, true or false, forces focus off the
 * focused element and hides the soft keyboard when a controller exists.
 */
package com.sh.mdmain.ui.page

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.flow.FlowCollector

class SearchMainFocusCollector(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        focusManager.clearFocus(true)
        // 同时关闭键盘
        keyboardController?.hide()
    }
}

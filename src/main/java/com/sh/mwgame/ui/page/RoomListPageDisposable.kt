/*
 * This is the cleanup result of the room list page's DisposableEffect: when the effect leaves
 * composition, it hides the keyboard, clears focus and logs the page closing.
 */
package com.sh.mwgame.ui.page

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.sh.core.base.ReportLogIntent
import com.sh.mwgame.viewmodel.RoomListViewModel

class RoomListPageDisposable(private val softwareKeyboardController: SoftwareKeyboardController?, private val focusManager: FocusManager, private val vm: RoomListViewModel) : DisposableEffectResult {
    override fun dispose() {
        softwareKeyboardController?.hide()
        focusManager.clearFocus(true)

        // The close event is reported through the view model after the input state has been reset.
        vm.dispatch(ReportLogIntent("MAP_DETAIL_ROOM_CLOSE"))
    }
}

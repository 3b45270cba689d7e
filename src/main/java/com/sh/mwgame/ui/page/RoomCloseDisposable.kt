/*
 * Cleanup for when the room page's disposable effect ends: it marks the socket manager as off the
 * room page, then sends a GAME_ROOM_CLOSE log intent through the view model.
 */
package com.sh.mwgame.ui.page

import androidx.compose.runtime.DisposableEffectResult

import com.sh.bridge.manager.RoomSocketManager
import com.sh.core.base.ReportLogIntent
import com.sh.mwgame.viewmodel.RoomViewModel

internal class RoomCloseDisposable(
    private val vm: RoomViewModel
) : DisposableEffectResult {
    override fun dispose() {
        // 标记已离开房间页，并上报关闭日志
        RoomSocketManager.setInRoomPage(false)
        vm.dispatch(
            ReportLogIntent(
                "GAME_ROOM_CLOSE", mutableMapOf(
                    "roomId" to vm.roomResult?.roomId
                )
            )
        )
    }

}

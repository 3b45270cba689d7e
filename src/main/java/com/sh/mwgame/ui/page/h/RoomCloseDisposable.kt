/*
 * When the room page effect is disposed, this clears the socket manager's in-room-page flag and
 * then dispatches a GAME_ROOM_CLOSE log report. The report carries the view model's current room
 * ID, which may be null.
 */
package com.sh.mwgame.ui.page.h

import androidx.compose.runtime.DisposableEffectResult

import com.sh.bridge.manager.RoomSocketManager
import com.sh.core.base.ReportLogIntent
import com.sh.mwgame.viewmodel.RoomViewModel

/**
 * 房间关闭副作用处理
 */
class RoomCloseDisposable(
    val vm: RoomViewModel
) : DisposableEffectResult {
    override fun dispose() {
        RoomSocketManager.setInRoomPage(false)
        vm.dispatch(
            ReportLogIntent(
                "GAME_ROOM_CLOSE",
                mutableMapOf(
                    "roomId" to vm.roomResult?.roomId
                )
            )
        )
    }
}

/*
 * Collects one-shot room events from a flow. For a StartGame event, it logs the launch JSON and
 * starts the game with that JSON and the current map id. Any other event is ignored.
 */
package com.sh.mwgame.ui.page

import android.content.Context
import android.util.Log

import com.sh.core.base.ISingleEvent
import com.sh.gamesdk.utils.GameUtils
import com.sh.mwgame.viewmodel.RoomEvent
import com.sh.mwgame.viewmodel.RoomViewModel

import kotlinx.coroutines.flow.FlowCollector

/** 房间单次事件收集，处理 StartGame 启动游戏 */
internal class RoomEventCollector(
    private val context: Context,
    private val vm: RoomViewModel
) : FlowCollector<ISingleEvent> {
    override suspend fun emit(event: ISingleEvent) {
        // The when has no else branch, so every event other than StartGame passes through with no
        // effect.
        when (event) {
            is RoomEvent.StartGame -> {
                Log.i("RoomPage", "开始游戏: ${event.launchJson}")
                // If mapInfo is not loaded, the map id falls back to an empty string.
                GameUtils.startGame(
                    context,
                    event.launchJson,
                    vm.viewStates.mapInfo?.mapId ?: ""
                )
            }
        }
    }
}

/*
 * Collects single events for the room page and reacts only to StartGame, ignoring every other
 * event. For StartGame it logs the launch JSON and starts the game with that JSON and the map ID
 * from the view model's current state.
 */
package com.sh.mwgame.ui.page.h

import android.content.Context
import android.util.Log

import com.sh.core.base.ISingleEvent
import com.sh.gamesdk.utils.GameUtils
import com.sh.mwgame.viewmodel.RoomEvent
import com.sh.mwgame.viewmodel.RoomViewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * 房间事件收集器
 * 处理房间内的事件流
 */
class RoomEventCollector(
    private val context: Context,
    val vm: RoomViewModel
) : FlowCollector<ISingleEvent> {
    override suspend fun emit(value: ISingleEvent) {
        when (value) {
            is RoomEvent.StartGame -> {
                Log.i("RoomPage", "开始游戏: ${value.launchJson}")
                // An empty map ID is passed when no map info is loaded yet.
                GameUtils.startGame(context, value.launchJson, vm.viewStates.mapInfo?.mapId ?: "")
            }

            else -> {

            }
        }
    }
}

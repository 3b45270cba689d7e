package com.sh.mwgame.viewmodel

import com.sh.core.base.ISingleEvent

/**
 * 房间页一次性事件
 */
sealed class RoomEvent : ISingleEvent {
    /**
     * 开始游戏，launchJson 为 socket GAME_STARTED 消息的原始内容
     */
    data class StartGame(val launchJson: String) : RoomEvent()
}

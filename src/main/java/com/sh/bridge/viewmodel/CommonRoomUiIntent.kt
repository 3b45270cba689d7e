package com.sh.bridge.viewmodel

import com.sh.core.base.IUiIntent

/**
 *    @desc :创建房间
 */
sealed class CommonRoomUiIntent {
    /**
     * 创建房间的意图
     */
    object CreateRoom : IUiIntent
}

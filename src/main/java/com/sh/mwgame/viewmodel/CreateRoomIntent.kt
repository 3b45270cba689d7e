/*
 * Declares the intent for creating a room from a map id, flagged as a test or not.
 */
package com.sh.mwgame.viewmodel

import com.sh.core.base.IUiIntent

sealed class CreateRoomIntent {
    //创建房间（测试地图兑换/创建测试后）
    data class CreateAsync(val isTest: Boolean, val mapId: String) : IUiIntent
}

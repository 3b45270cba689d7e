/*
 * Intents for the create-room screen; each case is an IUiIntent handled by CreateRoomViewModel.
 */
package com.sh.mwgame.viewmodel

import com.sh.core.base.IUiIntent

sealed class CreateRoomUiIntent {
    //创建房间
    data class CreateRoom(val mapId: String) : IUiIntent

    //快速加入房间
    data class QuickJoin(val mapId: String) : IUiIntent

    //弹窗控制
    data object CloseNoRoomDialog : IUiIntent
}

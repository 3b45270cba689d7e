package com.sh.mwgame.viewmodel

/**
 * 创建房间UI状态
 */
data class CreateRoomUiState(val showNoRoomDialog: Boolean = false)

/*
 * Room-list screen state is held as one immutable snapshot whose defaults describe an idle screen.
 */
package com.sh.mwgame.viewmodel

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Defaults mean no search, no map, no refresh running and the password dialog hidden.
 */
data class RoomListUiState(
    val keyword: String = "",
    val mapId: String = "",
    val refreshing: Boolean = false,
    val isDownloadMap: Boolean = false,
    val autoRefresh: Boolean = false,
    val showPasswordDialog: Boolean = false,
    val password: TextFieldValue = TextFieldValue(""),
    val lastClickRoomId: String = ""
)

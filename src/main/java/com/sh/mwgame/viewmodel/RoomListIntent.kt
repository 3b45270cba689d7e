/*
 * Room-list screen actions are modelled as immutable IUiIntent values, each carrying only the
 * input its action needs, such as a search keyword, a room to join with an optional password, or
 * password-field edits.
 */
package com.sh.mwgame.viewmodel

import androidx.compose.ui.text.input.TextFieldValue
import com.sh.core.base.IUiIntent

/**
 * The nested types implement IUiIntent rather than extending this class, so it only groups them by
 * name.
 */
sealed class RoomListIntent {

    /**
     * 搜索房间
     */
    data class SearchRoom(val keyword: String) : IUiIntent

    /**
     * 清除请求
     */
    data object Clear : IUiIntent

    /**
     * 重置自动刷新
     */
    data object ResetAutoRefresh : IUiIntent

    /**
     * 进入房间
     */
    data class JoinRoom(
        val mapId: String?,
        val roomId: String,
        val password: String? = null
    ) : IUiIntent

    /**
     * 显示密码对话框
     */
    data class ShowPasswordDialog(val show: Boolean) : IUiIntent

    /**
     * 修改密码
     */
    data class ChangePassword(val password: TextFieldValue) : IUiIntent
}

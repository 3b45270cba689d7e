/*
 * Immutable UI state for the selected room; the defaults mean no room is selected, zero members
 * are online and no name is shown.
 */
package com.sh.mdchat.viewmodel

import com.sh.mdchat.api.bean.MapChatRoomInfo

data class MapChatRoomUiState(
    /**
     * 选中的群聊信息
     */
    val currentMapChatRoom: MapChatRoomInfo? = null,
    /**
     * 群成员数量
     */
    val groupOnlineMemberCount: Int = 0,
    /**
     * 展示的房间名称
     */
    val displayName: String? = null
)

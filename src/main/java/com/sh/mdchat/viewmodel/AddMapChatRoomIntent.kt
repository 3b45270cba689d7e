package com.sh.mdchat.viewmodel

import com.sh.core.base.IUiIntent

/**
 * AddMapChatRoomViewModel 所接收的用户意图
 */
sealed class AddMapChatRoomIntent private constructor() {

    /**
     * 搜索地图
     */
    data class SearchMaps(val isRefresh: Boolean, val keyword: String? = null) : IUiIntent

    /**
     * 重置刷新状态
     */
    data object ResetRefresh : IUiIntent

    /**
     * 添加地图频道
     */
    data class AddChatRoom(val mapId : String) : IUiIntent

}

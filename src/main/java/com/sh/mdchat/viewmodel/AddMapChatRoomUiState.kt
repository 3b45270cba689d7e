package com.sh.mdchat.viewmodel

import com.sh.mdchat.api.bean.FollowChatRoomMapInfo

/**
 * AddMapChatRoomViewModel  的UI State
 * @param keyword 搜索关键字
 * @param mapList 地图列表
 * @param nextFlag 分页标识
 * @param hasNext 是否有下一页
 * @param isLoading 是否正在加载（首次加载/上拉加载）
 * @param refreshComplete 刷新是否完成
 * @param addSuccess 添加地图频道是否成功
 */
data class AddMapChatRoomUiState(
    val keyword: String = "",
    val mapList: List<FollowChatRoomMapInfo> = emptyList(),
    val nextFlag: String? = null,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
    val addSuccess: Boolean = false
)

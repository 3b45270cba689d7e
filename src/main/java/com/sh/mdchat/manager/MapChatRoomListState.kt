package com.sh.mdchat.manager

import com.sh.mdchat.api.bean.MapChatRoomInfo

/**
 * 地图房间列表状态
 *
 * 集中管理地图房间列表的 UI 状态，包括列表数据、分页信息、加载状态和交互状态。
 *
 * @property mapRooms 地图房间列表
 * @property page 当前页码，用于分页加载，从 1 开始
 * @property hasNext 是否还有更多数据可加载
 * @property isLoading 是否正在加载数据
 * @property refreshComplete 下拉刷新是否完成
 * @property showBottomMenu 是否显示底部操作菜单
 * @property longClickItemIndex 当前长按的房间索引值，-1 表示无选中项
 */
data class MapChatRoomListState(
    val mapRooms: List<MapChatRoomInfo> = emptyList(),
    val page: Int = 1,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
    val showBottomMenu: Boolean = false,
    val longClickItemIndex: Int = -1,
)

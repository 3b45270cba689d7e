/*
 * Groups the room-list user intents as nested IUiIntent types. The private constructor on the
 * abstract outer class means it is never instantiated and only serves as a namespace.
 */
package com.sh.mdchat.viewmodel

import com.sh.core.base.IUiIntent

abstract class MapChatRoomBaseIntent private constructor() {
    /**
     * 获取列表
     */
    data class GetMapRooms(val isRefresh: Boolean) : IUiIntent

    /**
     * 置顶房间
     */
    data object SetRoomToTop : IUiIntent

    /**
     * 移除房间
     */
    data object RemoveMapChatRoom : IUiIntent

    /**
     * 长按某一条数据
     */
    data class LongClickItem(val index: Int) : IUiIntent

    /**
     * 关闭底部列表
     */
    data object CloseBottomMenu : IUiIntent

    /**
     * 重置刷新状态
     */
    data object ResetRefresh : IUiIntent
}

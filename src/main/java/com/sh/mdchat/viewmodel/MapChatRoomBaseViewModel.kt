/*
 * Routes the room-list intents to a MapChatRoomStore supplied by each subclass. The list state is
 * read from that store on every access rather than copied into the view model.
 */
package com.sh.mdchat.viewmodel

import com.sh.bridge.base.ShBaseViewModel
import com.sh.core.base.IUiIntent
import com.sh.mdchat.manager.MapChatRoomListState
import com.sh.mdchat.manager.MapChatRoomStore

abstract class MapChatRoomBaseViewModel : ShBaseViewModel() {
    /**
     * 列表状态与动作由 [MapChatRoomStore] 统一管理，ViewModel 仅负责：
     * - 将 UI Intent 翻译成对仓库的调用；
     * - 暴露仓库的 uiState。
     */
    protected abstract val roomStore: MapChatRoomStore

    /** 暴露给 UI 的列表状态。 */
    val roomListStates: MapChatRoomListState get() = roomStore.uiState

    /**
     * Base handling runs first, then each list intent maps to exactly one store call. Other
     * intents fall through untouched, so subclasses can handle them after calling this.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is MapChatRoomBaseIntent.GetMapRooms -> {
                if (intent.isRefresh) roomStore.refresh() else roomStore.loadMore()
            }
            MapChatRoomBaseIntent.SetRoomToTop -> roomStore.setRoomToTop()
            MapChatRoomBaseIntent.RemoveMapChatRoom -> roomStore.removeRoom()
            is MapChatRoomBaseIntent.LongClickItem -> roomStore.longClickItem(intent.index)
            MapChatRoomBaseIntent.CloseBottomMenu -> roomStore.closeBottomMenu()
            MapChatRoomBaseIntent.ResetRefresh -> roomStore.consumeRefreshComplete()
        }
    }
}

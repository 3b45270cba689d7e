/*
 * Hilt-injected list view model that sends itself an InitDataIntent on creation so the shared
 * store gets initialized.
 */
package com.sh.mdchat.viewmodel

import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.mdchat.manager.MapChatRoomStore
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class MapChatRoomListViewModel @Inject constructor(
    override val roomStore: MapChatRoomStore,
) : MapChatRoomBaseViewModel() {

    /**
     * 进入列表页时确保仓库已初始化。
     */
    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        // This check runs after the base routing, since InitDataIntent matches none of the base
        // list intents.
        if (intent is InitDataIntent) roomStore.initIfNeeded()
    }
}

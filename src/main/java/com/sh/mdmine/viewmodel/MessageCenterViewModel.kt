/*
 * Keeps the message centre's tab state in Compose-observed viewStates. The opening tab comes from
 * the saved "index" argument, or 0 when it is absent. A RefreshNotifyCount intent fetches unread
 * counts from the common repository and replaces hasNotifyIndex with the tabs that have unread
 * notices.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

/**
 * The message centre's tab host: opens on the route's "index" tab and marks the tabs that have
 * unread notices.
 */
@HiltViewModel
class MessageCenterViewModel @Inject constructor(
    private val commonRepository: CommonRepository,
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(
        MessageCenterUiState(currentPage = savedStateHandle.get<Int>("index") ?: 0)
    )
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        // The base class sees every intent first; only RefreshNotifyCount is handled below.
        super.handleUserIntent(intent)
        when (intent) {
            is MessageCenterIntent.RefreshNotifyCount -> {
                // No toast on failure, and only success writes state, so a failed fetch keeps the
                // current dots.
                request({ commonRepository.getNotifyCount() }, needShowErrorToast = false) {
                    setOnSuccess {
                        // Notice type "1".."4" is the tab 0..3 (消息, 评论, 点赞, 粉丝).
                        val indexes = it?.notificationCenterItems
                            ?.filter { item -> (item.unreadCount ?: 0) > 0 }
                            ?.mapNotNull { item -> item.type?.toIntOrNull()?.minus(1) }
                            ?.filter { index -> index in 0..3 }
                            ?: emptyList()
                        // Example: type "2" with 3 unread and type "5" with 1 unread give [1],
                        // since 5 − 1 = 4 is outside 0..3. A null response yields an empty list
                        // and clears every dot.
                        viewStates = viewStates.copy(hasNotifyIndex = indexes)
                    }
                }
            }
        }
    }
}

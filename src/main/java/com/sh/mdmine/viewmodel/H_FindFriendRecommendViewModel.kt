/*
 * Drives a friend-finding screen. An intent dispatched at construction loads recommendations.
 * Later intents either reload recommendations (blank keyword), page through keyword search results
 * 21 per page, or send a friend request for a listed user. Every result replaces the
 * Compose-observed viewStates through copy. A shared generation counter lets only the most
 * recently started load write its list and clear isLoading, so a slow older response cannot
 * overwrite newer results.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.FriendApplySource
import com.sh.commondata.api.mine.bean.FriendSearchInfo
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class H_FindFriendRecommendViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    var viewStates by mutableStateOf(H_FindFriendRecommendUiState())
        private set

    /**
     * Incremented by each load; a callback whose captured value no longer matches belongs to a
     * superseded request and does nothing.
     */
    private var usersGeneration = 0

    init {
        dispatch(H_FindFriendRecommendIntent.GetUsers(true, ""))
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is H_FindFriendRecommendIntent.GetUsers -> {
                // A blank keyword, including whitespace only, selects recommendations; any other
                // keyword goes to paged search.
                if (intent.keyword.isBlank()) loadRecommend(intent.isRefresh)
                else loadSearch(intent.keyword, intent.isRefresh)
            }
            is H_FindFriendRecommendIntent.ApplyFriend -> applyFriend(intent.index, intent.source)
            H_FindFriendRecommendIntent.ResetRefresh ->
                viewStates = viewStates.copy(refreshComplete = false)
        }
    }

    /**
     * Recommendations arrive as one unpaged list, so page is fixed at 1 and hasNext at false; a
     * following non-refresh search then returns early until a refresh runs.
     */
    private fun loadRecommend(isRefresh: Boolean) {
        val generation = ++usersGeneration
        viewStates = viewStates.copy(isLoading = true)
        request(
            { mineRepository.getFriendRecommend() }
        ) {
            setOnSuccess { response ->
                if (generation != usersGeneration) return@setOnSuccess
                viewStates = viewStates.copy(
                    page = 1,
                    hasNext = false,
                    users = (response ?: emptyList()).toMutableList(),
                )
            }
            setOnComplete {
                if (generation != usersGeneration) return@setOnComplete
                // refreshComplete turns true only for refresh loads; ResetRefresh clears it again.
                viewStates = viewStates.copy(isLoading = false, refreshComplete = isRefresh)
            }
        }
    }

    private fun loadSearch(keyword: String, isRefresh: Boolean) {
        // Next-page requests are skipped while any load runs or after a page reported no more; a
        // refresh always runs, and its new generation voids any load in flight.
        if (!isRefresh && (viewStates.isLoading || !viewStates.hasNext)) return
        // Example: with page 2 shown, the request asks for page 3; a refresh asks for page 1.
        val nextPage = if (isRefresh) 1 else viewStates.page + 1
        val generation = ++usersGeneration
        viewStates = viewStates.copy(isLoading = true)
        request(
            { mineRepository.searchFriend(keyword, nextPage, 21) }
        ) {
            setOnSuccess { response ->
                if (generation != usersGeneration) return@setOnSuccess
                // A refresh starts from an empty list, while a next page appends to the current
                // users.
                val users = if (isRefresh) mutableListOf() else viewStates.users.toMutableList()
                users.addAll(response?.records ?: emptyList())
                viewStates = viewStates.copy(
                    page = nextPage,
                    hasNext = response?.hasNext ?: false,
                    users = users,
                )
            }
            setOnComplete {
                if (generation != usersGeneration) return@setOnComplete
                viewStates = viewStates.copy(isLoading = false, refreshComplete = isRefresh)
            }
        }
    }

    private fun applyFriend(index: Int, source: FriendApplySource) {
        val user = viewStates.users.getOrNull(index) ?: return
        // Status 1, which a successful request below sets, and status 2 each show an info toast
        // and send nothing.
        when (user.relationStatus) {
            1 -> {
                sendToast(ToastData.Info("已发送过好友申请，请不要重新发送"))
                return
            }
            2 -> {
                sendToast(ToastData.Info("你们已经是好友啦"))
                return
            }
        }
        request(
            { mineRepository.applyFriend(user.userId ?: "", source) }
        ) {
            setOnSuccess {
                sendToast(ToastData.Info("已发送好友请求"))
                val users = viewStates.users.toMutableList()
                // Looks the user up again by userId because a load may have replaced the list
                // during the request; if the user is gone, the list stays as it is.
                val currentIndex = users.indexOfFirst { it.userId == user.userId }
                if (currentIndex >= 0) users[currentIndex] = users[currentIndex].copy(relationStatus = 1)
                viewStates = viewStates.copy(users = users)
            }
        }
    }
}

/*
 * Drives the add-friends screen. Intents passed to handleUserIntent load recommendations, run
 * paged keyword searches and send friend applications through the repository. Every result is
 * written into one Compose-observed AddFriendsUiState, which is replaced through copy. A sequence
 * counter ties each search response to the latest request, so older responses are dropped.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class AddFriendsViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * The state is replaced with copy() rather than mutated, so Compose sees a new value on each
     * change.
     */
    var viewStates by mutableStateOf(AddFriendsUiState())
        private set

    /**
     * Incremented for each search start and each blank-keyword reset. A response is applied only
     * if its captured seq still matches. For example, typing "a" (seq 1) and then "ab" (seq 2)
     * discards the results for "a".
     */
    private var searchSeq = 0

    init {
        // Recommendations are requested at construction, without waiting for a UI intent.
        dispatch(AddFriendsIntent.GetRecommend)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is AddFriendsIntent.GetRecommend -> loadRecommend()
            is AddFriendsIntent.ApplyFriend -> applyFriend(intent)
            is AddFriendsIntent.ChangeSearchKeyword -> {
                // Old results are cleared at once so matches for the previous keyword are not
                // shown while the new search runs.
                viewStates = viewStates.copy(
                    keyword = intent.keyword,
                    searchUsers = emptyList(),
                    searchHasNext = false
                )
                loadSearch(isRefresh = true)
            }
            is AddFriendsIntent.GetSearchUsers -> loadSearch(intent.isRefresh)
        }
    }

    private fun loadRecommend() {
        // Skips a second request while one is in flight, because isLoading is cleared only in
        // onComplete.
        if (viewStates.isLoading) return

        viewStates = viewStates.copy(isLoading = true)

        request({
            mineRepository.getFriendRecommend()
        }) {
            onSuccess = {
                viewStates = viewStates.copy(recommends = it.orEmpty())
            }

            onComplete = {
                viewStates = viewStates.copy(isLoading = false)
            }
        }
    }

    private fun loadSearch(isRefresh: Boolean) {
        val keyword = viewStates.keyword

        // A blank keyword drops any pending search by bumping searchSeq and empties the results
        // without calling the repository.
        if (keyword.isBlank()) {
            searchSeq++
            viewStates = viewStates.copy(
                searchUsers = emptyList(),
                searchHasNext = false,
                searchLoading = false
            )
            return
        }

        // A load-more is ignored while a page is loading or when the last page reported no next
        // page. A refresh always proceeds.
        if (!isRefresh && (viewStates.searchLoading || !viewStates.searchHasNext)) return

        // For example, searchPage 2 loads page 3. searchPage advances only on success, so a failed
        // load-more asks for the same page again.
        val page = if (isRefresh) 1 else viewStates.searchPage + 1
        val seq = ++searchSeq

        viewStates = viewStates.copy(searchLoading = true)

        request({
            mineRepository.searchFriend(keyword = keyword, current = page)
        }) {
            onSuccess = success@{ result ->
                if (seq != searchSeq) return@success
                // A refresh replaces the list, while a load-more appends the new records.
                val users = if (isRefresh) mutableListOf() else viewStates.searchUsers.toMutableList()
                users += result?.records.orEmpty()
                viewStates = viewStates.copy(
                    searchUsers = users,
                    searchPage = page,
                    searchHasNext = result?.hasNext == true
                )
            }

            // Only the latest search clears the flag, so a stale completion cannot hide the
            // loading state of a newer search.
            onComplete = {
                if (seq == searchSeq) viewStates = viewStates.copy(searchLoading = false)
            }
        }
    }

    private fun applyFriend(intent: AddFriendsIntent.ApplyFriend) {
        // Search results are checked before recommendations. A user found in neither list is sent
        // the request with no status check.
        val info = viewStates.searchUsers.find { it.userId == intent.targetUserId }
            ?: viewStates.recommends.find { it.userId == intent.targetUserId }
        // relationStatus 1: application already sent, 2: already friends
        if (info?.relationStatus == 1) {
            sendToast(ToastData.Info("已发送过好友申请，请不要重新发送"))
            return
        } else if (info?.relationStatus == 2) {
            sendToast(ToastData.Info("你们已经是好友啦"))
            return
        }

        request({
            mineRepository.applyFriend(
                targetUserId = intent.targetUserId,
                source = intent.source
            )
        }) {
            // Setting status 1 in both lists makes a repeated tap hit the already-sent check
            // instead of calling the repository again.
            onSuccess = {
                sendToast(ToastData.Info("已发送好友请求"))

                val searchUsers = viewStates.searchUsers.map {
                    if (it.userId == intent.targetUserId) it.copy(relationStatus = 1)
                    else it
                }
                val recommends = viewStates.recommends.map {
                    if (it.userId == intent.targetUserId) it.copy(relationStatus = 1)
                    else it
                }
                viewStates = viewStates.copy(
                    recommends = recommends,
                    searchUsers = searchUsers
                )
            }
        }
    }
}

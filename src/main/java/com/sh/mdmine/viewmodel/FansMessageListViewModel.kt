/*
 * Keeps the Compose state for a paged list of followers and handles the intents that load it and
 * follow or unfollow users. Creating the ViewModel dispatches InitDataIntent, and handleUserIntent
 * turns that into a refreshing GetFans. GetFans calls getFans, which asks the repository for one
 * page and appends it to the list or replaces the list. Every change replaces viewStates with a
 * copy, so the UI sees each update as a new state.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.checkFollowed
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FansMessageListViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {
    var viewStates by mutableStateOf(FansMessageListUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        if (intent is InitDataIntent) {
            dispatch(FansMessageListIntent.GetFans(true))
        } else if (intent is FansMessageListIntent.GetFans) {
            viewStates = viewStates.copy(isLoading = true)
            // A refresh always asks for page 1; otherwise the stored page plus one is requested,
            // so page 3 leads to a request for 4.
            val currentPage = if (intent.isRefresh) 1 else viewStates.page + 1
            getFans(intent.isRefresh, currentPage)
        } else if (intent is FansMessageListIntent.Follow) {
            // A null userId is sent as an empty string; intent.index must be a valid position in
            // fans.
            request({
                mineRepository.followUser(
                    viewStates.fans[intent.index].userId ?: "", intent.type
                )
            }) {
                setOnSuccess {
                    val list = viewStates.fans.toMutableList()
                    list[intent.index] = list[intent.index].copy(status = it?.status)
                    viewStates = viewStates.copy(fans = list)
                    // A null response or null status makes the comparison false, so the success
                    // text is shown.
                    val text: String =
                        if (it?.status?.checkFollowed() == false) "已取消关注" else "关注成功"
                    sendToast(ToastData.Info(text))
                }
            }
        } else if (intent is FansMessageListIntent.ResetRefresh) {
            // Clears the refreshComplete flag that the end of a refresh sets.
            viewStates = viewStates.copy(refreshComplete = false)
        } else if (intent is FansMessageListIntent.ChangeUnFocusDialogStatus) {
            viewStates = viewStates.copy(currentIndex = intent.index, showUnFocusDialog = intent.status)
        }
    }

    private fun getFans(isRefresh: Boolean, page: Int) {
        request({
            mineRepository.getFollowList(page)
        }) {
            setOnSuccess {
                val list = viewStates.fans.toMutableList()
                // A refresh discards the old items so page 1 replaces the list instead of being
                // appended.
                if (isRefresh) list.clear()
                list.addAll(it?.records?.toList() ?: listOf())
                viewStates = viewStates.copy(
                    fans = list,
                    page = page,
                    hasNext = it?.hasNext ?: false,
                )
            }
            setOnComplete {
                // Only a refresh raises refreshComplete; loading more just clears isLoading.
                viewStates = if (isRefresh) viewStates.copy(
                    isLoading = false,
                    refreshComplete = true
                ) else viewStates.copy(isLoading = false)
            }
        }
    }
}

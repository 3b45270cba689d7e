/*
 * Backs a searchable user list with paging and follow toggling, driven by intents that reach
 * handleUserIntent through the base view model. Each branch either runs a repository call through
 * request and folds the result into one immutable UI state, or edits that state directly.
 * Construction immediately dispatches a refreshing search with an empty keyword. Follow works by
 * index into the current users list, so the index must still match that list when the request
 * runs. ResetRefresh clears the refreshComplete flag that a finished refresh sets, so the UI
 * reacts once per refresh.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.checkFollowed
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.SearchUserArea
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class H_FindFriendViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Every change replaces the whole state with a copy, so Compose readers of viewStates
     * recompose.
     */
    private val viewStatesState = mutableStateOf(H_FindFriendUiState())
    private fun setViewStates(state: H_FindFriendUiState) {
        viewStatesState.value = state
    }

    /**
     * Callbacks read this at the time they run, so they see the latest state rather than the state
     * when the intent was dispatched.
     */
    val viewStates
        get() = viewStatesState.value

    init {
        dispatch(H_FindFriendIntent.GetUsers(true, ""))
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is H_FindFriendIntent.GetUsers -> {
                setViewStates(viewStates.copy(isLoading = true))
                // A refresh always asks for page 1; a load-more after page 3 asks for 4. Page is
                // saved only on success, so a failed load-more requests the same page again.
                val page = if (intent.isRefresh) 1 else (viewStates.page + 1)
                request({
                    // Asks for up to 21 records per page in the FIND_FRIEND area, filtered by the
                    // intent's keyword.
                    mineRepository.searchUserV2(
                        SearchUserArea.FIND_FRIEND.type,
                        intent.keyword,
                        page,
                        21
                    )
                }) {
                    setOnSuccess { rsp ->
                        val arrays = viewStates.users.toMutableList()
                        if (intent.isRefresh) {
                            // A refresh drops the old rows so page 1 replaces the list instead of
                            // being appended.
                            arrays.clear()
                        }
                        // A null response or null records adds nothing, and a null hasNext becomes
                        // false, which stops further paging.
                        arrays.addAll(rsp?.records.orEmpty())
                        setViewStates(
                            viewStates.copy(
                                page = page,
                                hasNext = rsp?.hasNext ?: false,
                                users = arrays
                            )
                        )
                    }
                    // Clears the loading flag set before the request; only a refresh also raises
                    // refreshComplete.
                    setOnComplete {
                        setViewStates(
                            if (intent.isRefresh) {
                                viewStates.copy(isLoading = false, refreshComplete = true)
                            } else {
                                viewStates.copy(isLoading = false)
                            }
                        )
                    }
                }
            }
            is H_FindFriendIntent.Follow -> {
                request({
                    // Both fields are read from the current list, so intent.index must be within
                    // its bounds.
                    val userId = viewStates.users[intent.index].userId.orEmpty()
                    val following = viewStates.users[intent.index].isFollowing
                    // 1 follows the user, 0 unfollows; an unknown state unfollows
                    mineRepository.followUser(
                        userId,
                        if (following != null && !following.checkFollowed()) 1 else 0
                    )
                }) {
                    setOnSuccess { rsp ->
                        val status = rsp?.status
                        // A null status takes the second message.
                        if (status != null && !status.checkFollowed()) {
                            sendToast(ToastData.Info("取消关注"))
                        } else {
                            sendToast(ToastData.Info("已关注"))
                        }
                        val arrays = viewStates.users.toMutableList()
                        // Stores the returned status even when it is null, replacing the row's
                        // previous value.
                        arrays[intent.index] = arrays[intent.index].copy(
                            isFollowing = rsp?.status
                        )
                        setViewStates(viewStates.copy(users = arrays))
                    }
                }
            }
            is H_FindFriendIntent.ChangeUnFocusDialogStatus -> {
                // Only records which row the dialog concerns and whether it shows; no follow
                // request is made here.
                setViewStates(
                    viewStates.copy(
                        currentIndex = intent.index, showUnFocusDialog = intent.status
                    )
                )
            }
            is H_FindFriendIntent.ResetRefresh -> {
                // Dispatched after the UI has handled refreshComplete, so the next refresh can
                // raise it again.
                setViewStates(viewStates.copy(refreshComplete = false))
            }
            else -> {}
        }
    }
}

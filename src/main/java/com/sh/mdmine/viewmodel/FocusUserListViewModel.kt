/*
 * Loads, pages and filters a list of followed users, and follows or unfollows them, for a Compose
 * screen. Each screen event reaches handleUserIntent, which updates viewStates and may start a
 * request through getUsers or the repository. A non-empty userId selects another user's list; a
 * null or empty one selects the caller's own list, filtered by keyword and mutualOnly. viewStates
 * is the one shared state, and every change copies it.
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
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * @description 关注用户列表页面-ViewModel，支持查看他人关注（传 userId）和自己关注（userId=null，使用搜索/过滤）
 */
@dagger.hilt.android.lifecycle.HiltViewModel(assistedFactory = FocusUserListViewModel.FocusUserListViewModelFactory::class)
class FocusUserListViewModel @AssistedInject constructor(
    @Assisted("userId") private val userId: String?,
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    @AssistedFactory
    interface FocusUserListViewModelFactory {
        /**
         * Hilt calls this to build the view model with the userId it is given.
         */
        fun create(@Assisted("userId") userId: String?): FocusUserListViewModel
    }

    /**
     * The screen reads this Compose state; only this class can replace it.
     */
    var viewStates: FocusUserListUiState by mutableStateOf(FocusUserListUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> dispatch(FocusUserListIntent.GetUsers(true))

            is FocusUserListIntent.GetUsers -> {
                // isLoading is set before the request starts and is cleared in onComplete.
                viewStates = viewStates.copy(isLoading = true)
                // A refresh always asks for page 1. Otherwise it asks for the stored page plus
                // one, so stored page 3 asks for page 4.
                val page = if (intent.isRefresh) 1 else viewStates.page + 1
                getUsers(intent.isRefresh, page)
            }

            is FocusUserListIntent.Follow -> {
                request({
                    mineRepository.followUser(viewStates.users[intent.index].userId.orEmpty(), intent.type)
                }) {
                    // Only the clicked row's followStatus changes. If checkFollowed is false, the
                    // unfollow toast is shown. For any other status, null included, the
                    // follow-success toast is shown.
                    onSuccess = {
                        val users = viewStates.users.toMutableList()
                        users[intent.index] = users[intent.index].copy(
                            followStatus = it?.status
                        )
                        viewStates = viewStates.copy(users = users)
                        sendToast(
                            ToastData.Info(
                                if (it?.status?.checkFollowed() == false) "已取消关注" else "关注成功"
                            )
                        )
                    }
                }
            }

            is FocusUserListIntent.ResetRefresh -> {
                // This clears the flag that a finished refresh set, so the screen can react to the
                // next refresh.
                viewStates = viewStates.copy(refreshComplete = false)
            }

            is FocusUserListIntent.ChangeUnFocusDialogStatus -> {
                viewStates = viewStates.copy(currentIndex = intent.index, showUnFocusDialog = intent.status)
            }

            is FocusUserListIntent.ChangeFilter -> {
                // The filter is saved before the refresh is dispatched, because getUsers reads
                // keyword and mutualOnly from viewStates.
                viewStates = viewStates.copy(keyword = intent.keyword, mutualOnly = intent.mutualOnly)
                dispatch(FocusUserListIntent.GetUsers(true))
            }

            else -> {}
        }
    }

    /**
     * page is stored only in onSuccess. After a failed load-more, the next load-more asks for the
     * same page again.
     */
    private fun getUsers(isRefresh: Boolean, page: Int) {
        request({
            if (!userId.isNullOrEmpty()) {
                mineRepository.getUserFocus(userId, page)
            } else {
                mineRepository.getMyFocus(viewStates.keyword, viewStates.mutualOnly, page)
            }
        }) {
            // A null result or null records add no rows, and a null result sets hasNext to false.
            onSuccess = { result ->
                val users = viewStates.users.toMutableList().also {
                    // A refresh replaces the list, while a load-more appends to it.
                    if (isRefresh) it.clear()
                    it.addAll(result?.records?.toList() ?: emptyList())
                }
                viewStates = viewStates.copy(
                    users = users,
                    page = page,
                    hasNext = result?.hasNext == true
                )
            }
            onComplete = {
                viewStates = if (isRefresh) {
                    viewStates.copy(isLoading = false, refreshComplete = true)
                } else {
                    viewStates.copy(isLoading = false)
                }
            }
        }
    }
}

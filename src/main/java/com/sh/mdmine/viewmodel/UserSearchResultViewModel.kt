/*
 * Drives the user search result screen from intents, replacing the whole UserSearchResultUiState
 * on each change. GetUsers pages through repository search results, appending to the list or, on
 * refresh, replacing it. Follow toggles one user's following status by index and patches that
 * entry. The two remaining intents only change UI flags, and ResetRefresh is the only thing that
 * clears refreshComplete.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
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
class UserSearchResultViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Compose-observable state; only this class assigns it, always through copy, so each update is
     * a new object.
     */
    var viewStates: UserSearchResultUiState by mutableStateOf(UserSearchResultUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is UserSearchResultIntent.GetUsers -> {
                viewStates = viewStates.copy(isLoading = true)
                // A refresh restarts at page 1; otherwise the next page after the last loaded one
                // is requested, e.g. page 3 loaded gives a request for 4.
                val realPage =
                    if (intent.isRefresh) {
                        1
                    } else {
                        viewStates.page + 1
                    }
                request(requestBlock = {
                    mineRepository.searchUserV2(
                        SearchUserArea.SEARCH.type,
                        intent.keyword,
                        realPage
                    )
                }, listenerBuilder = {
                    setOnSuccess { result ->
                        val data = viewStates.users.toMutableList()
                        // The list is cleared only on success, so a failed refresh keeps the old
                        // list visible.
                        if (intent.isRefresh) {
                            data.clear()
                        }
                        // A null result or null records appends nothing, and hasNext then becomes
                        // false, which stops further paging.
                        data.addAll(result?.records?.toList() ?: listOf())
                        // page advances only here, so a failed load asks for the same page again
                        // next time.
                        viewStates = viewStates.copy(
                            page = realPage,
                            users = data,
                            hasNext = result?.hasNext ?: false
                        )
                    }
                    setOnComplete {
                        // refreshComplete is raised only for refresh loads and stays true until a
                        // ResetRefresh intent.
                        viewStates = if (intent.isRefresh) {
                            viewStates.copy(isLoading = false, refreshComplete = true)
                        } else {
                            viewStates.copy(isLoading = false)
                        }
                    }
                })
            }

            is UserSearchResultIntent.Follow -> {
                // Reads the entry at intent.index when the request runs. A null isFollowing makes
                // the comparison null rather than false, so 0 is sent; a null userId is sent as an
                // empty string.
                request(requestBlock = {
                    mineRepository.followUser(
                        viewStates.users[intent.index].userId ?: "",
                        // 1 = follow, 0 = unfollow
                        if (viewStates.users[intent.index].isFollowing?.checkFollowed() == false) 1 else 0
                    )
                }, listenerBuilder = {
                    setOnSuccess {
                        // Both the toast and the stored flag come from the status the server
                        // returns, not from the value that was requested.
                        if (it?.status?.checkFollowed() == false) {
                            sendToast(ToastData.Info("取消关注"))
                        } else {
                            sendToast(ToastData.Info("已关注"))
                        }
                        val users = viewStates.users.toMutableList()
                        // Only the tapped entry is replaced, in a copied list, so the state gets a
                        // new list instance.
                        users[intent.index] = users[intent.index].copy(
                            isFollowing = it?.status
                        )
                        viewStates = viewStates.copy(users = users)
                    }
                })
            }

            is UserSearchResultIntent.ChangeUnFocusDialogStatus -> {
                viewStates = viewStates.copy(
                    currentIndex = intent.index,
                    showUnFocusDialog = intent.status
                )
            }

            is UserSearchResultIntent.ResetRefresh -> {
                viewStates = viewStates.copy(
                    refreshComplete = false
                )
            }
        }
    }

}

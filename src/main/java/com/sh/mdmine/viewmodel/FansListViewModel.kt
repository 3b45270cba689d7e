/*
 * Holds the fans-list screen state in a Compose state object and turns UI intents into repository
 * calls. Construction dispatches InitDataIntent, which dispatches GetFans(true). GetFans sets
 * isLoading and hands a page number to getFans, which merges the result into the list. Follow
 * updates one row's followStatus by its index and shows a toast. The remaining intents only change
 * flags in the state.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.checkFollowed
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class FansListViewModel
@Inject
constructor(private val mineRepository: MineRepository, private val savedStateHandle: SavedStateHandle) : ShBaseViewModel() {

    // Read once from the saved-state "id" entry; when it is null or empty, getFans loads the
    // current user's own fans instead of this user's.
    val userId: String? = savedStateHandle.get<String>("id")

    private val viewStatesState = mutableStateOf(FansListUiState())

    val viewStates: FansListUiState
        get() = viewStatesState.value

    init {
        dispatch(InitDataIntent())
    }

    // Each change replaces the whole state with a copy, so readers of viewStates see a new value
    // rather than a mutated one.
    private fun setViewStates(state: FansListUiState) {
        viewStatesState.value = state
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                dispatch(FansListIntent.GetFans(true))
            }
            is FansListIntent.GetFans -> {
                setViewStates(viewStates.copy(isLoading = true))
                // Example: with page 3 loaded, a non-refresh request asks for page 4. page is
                // stored only on success, so a failed load asks for the same page again.
                getFans(intent.isRefresh, if (intent.isRefresh) 1 else viewStates.page + 1)

            }
            is FansListIntent.Follow -> {
                request({
                    // intent.index must be a valid position in fans, and a null userId is sent as
                    // an empty string.
                    mineRepository.followUser(viewStates.fans[intent.index].userId?:"", intent.type)
                }) {
                    setOnSuccess {
                        setViewStates(viewStates.copy(fans = viewStates.fans.toMutableList().apply {
                            this[intent.index] = this[intent.index].copy(followStatus = it?.status)
                        }))
                        val status = it?.status
                        // Shows the first text only when a status came back and checkFollowed
                        // rejects it; a null status shows the second text.
                        sendToast(ToastData.Info(if (status != null && !checkFollowed(status)) {
                            "已取消关注"
                        } else {
                            "关注成功"
                        }))
                    }
                }
            }
            is FansListIntent.ResetRefresh -> {
                setViewStates(viewStates.copy(refreshComplete = false))
            }
            is FansListIntent.ChangeUnFocusDialogStatus -> {
                setViewStates(viewStates.copy(currentIndex = intent.index, showUnFocusDialog = intent.status))
            }

        }
    }

    private fun getFans(isRefresh: Boolean, page: Int) {
        request({
            if (!userId.isNullOrEmpty()) {
                mineRepository.getUserFans(userId = userId, current = page)
            } else {
                mineRepository.getMyFans(current = page)
            }
        }) {
            setOnSuccess {
                setViewStates(viewStates.copy(fans = viewStates.fans.toMutableList().apply {
                    // A refresh replaces the list, paging appends to it, and null records add
                    // nothing.
                    if (isRefresh) clear()
                    addAll(it?.records?.toList() ?: emptyList())
                }, page = page, hasNext = it?.hasNext ?: false))
            }
            setOnComplete {
                // refreshComplete is set only for a refresh and stays true until a ResetRefresh
                // intent clears it.
                setViewStates(if (isRefresh) viewStates.copy(isLoading = false, refreshComplete = true) else viewStates.copy(isLoading = false))
            }
        }
    }
}

/*
 * Drives a paged list of the communities followed by userId, with follow and unfollow actions on
 * each row. Every intent goes through handleUserIntent, and each change replaces viewStates with a
 * modified copy, never changing it in place. Creating the view model dispatches InitDataIntent,
 * which is turned into a refresh request for page 1. Later GetCommunities intents with isRefresh
 * false ask for the next page. refreshComplete is raised when a refresh finishes and stays set
 * until a ResetRefresh intent clears it.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.network.ResultBuilder
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

@dagger.hilt.android.lifecycle.HiltViewModel(assistedFactory = FocusCommunityListViewModel.FocusCommunityListViewModelFactory::class)
class FocusCommunityListViewModel @AssistedInject constructor(
    @Assisted("userId") private val userId: String?,
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Compose snapshot state, so composables that read it recompose on every reassignment, and
     * only this class can assign it.
     */
    var viewStates by mutableStateOf(FocusCommunityListUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                dispatch(FocusCommunityListIntent.GetCommunities(true))
            }

            is FocusCommunityListIntent.GetCommunities -> {
                viewStates = viewStates.copy(isLoading = true)
                // For example, with page 3 loaded, a load-more asks for page 4 and a refresh asks
                // for page 1. page is stored only in the success block, so a failed load leaves it
                // unchanged.
                getCommunities(intent.isRefresh, if (intent.isRefresh) 1 else viewStates.page + 1)
            }

            is FocusCommunityListIntent.Follow -> {

                request({
                    // intent.index points into the current communities list, and a null
                    // communityId is sent as an empty string.
                    mineRepository.focusCommunity(viewStates.communities[intent.index].communityId.orEmpty())
                }) {
                    setOnSuccess {
                        val list = viewStates.communities.toMutableList().apply {
                            // type 1 sets attention to true and any other value sets it to false.
                            this[intent.index] = this[intent.index].copy(
                                attention = intent.type == 1
                            )
                        }
                        viewStates = viewStates.copy(
                            communities = list
                        )
                        val tip = if (intent.type == 0) "已取消关注" else "关注成功"
                        sendToast(ToastData.Info(tip))
                    }
                }
            }

            is FocusCommunityListIntent.ResetRefresh -> {
                // Lowering the flag lets the completion of the next refresh show up as a new
                // change.
                viewStates = viewStates.copy(refreshComplete = false)
            }

            is FocusCommunityListIntent.ChangeUnFocusDialogStatus -> {
                // currentIndex records which row the unfollow dialog refers to.
                viewStates = viewStates.copy(
                    currentIndex = intent.index,
                    showUnFocusDialog = intent.status
                )
            }
        }
    }

    private fun getCommunities(isRefresh: Boolean, page: Int) {
        request({
            mineRepository.getFocusCommunity(userId, page)
        }) {
            setOnSuccess {
                val list = viewStates.communities.toMutableList().apply {
                    // A refresh replaces the list, while a load-more appends to it. A null result
                    // or null records appends nothing, and a null result also sets hasNext to
                    // false.
                    if (isRefresh) clear()
                    addAll(it?.records?.toList() ?: emptyList())
                }
                viewStates = viewStates.copy(
                    communities = list,
                    page = page,
                    hasNext = it?.hasNext ?: false
                )
            }

            setOnComplete {
                // Clears the isLoading flag set when the request began. Only a refresh raises
                // refreshComplete.
                viewStates = if (isRefresh) {
                    viewStates.copy(
                        isLoading = false,
                        refreshComplete = true
                    )
                } else {
                    viewStates.copy(
                        isLoading = false
                    )
                }
            }
        }
    }

    /**
     * Supplies userId at creation time. It may be null and is passed to the repository unchanged.
     */
    @AssistedFactory
    interface FocusCommunityListViewModelFactory {
        fun create(
            @Assisted("userId") userId: String?,
        ): FocusCommunityListViewModel
    }
}

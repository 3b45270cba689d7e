/*
 * Supplies a Compose screen with a paged list of messages and reward status, all held in one
 * MessageListUiState that is replaced by copy on each change. Intents arrive through
 * handleUserIntent. Reward claims and reward checks go through the base class's request helper,
 * and their success callbacks write the results back into viewStates. Construction dispatches
 * CheckReward, and a successful claim dispatches it again so the unclaimed-reward flag is re-read
 * after each claim.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePager
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.MessageInfo
import com.sh.core.base.IUiIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class MessageListViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) :
    ShBaseViewModel() {

    /**
     * Lazy, so the pager is built when the viewStates initializer first reads it; cachedIn keeps
     * the loaded pages in viewModelScope, so collecting the flow again does not reload them.
     */
    private val pager: Flow<PagingData<MessageInfo>> by lazy {
        simplePager {
            // Each page request passes the pager's argument with a fixed page size of 20.
            mineRepository.getMessageList(it, 20)
        }.cachedIn(viewModelScope)
    }

    var viewStates: MessageListUiState by mutableStateOf(
        MessageListUiState(pagingData = pager)
    )

    init {
        dispatch(MessageListIntent.CheckReward)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is MessageListIntent.RefreshData -> {
                // Clears both locally recorded claim markers, the id set and the flag, before the
                // list reloads.
                viewStates = viewStates.copy(
                    claimedRewardMessageIds = emptySet(),
                    rewardClaimed = false
                )
            }

            is MessageListIntent.ReceiveNoticeReward -> {
                request(
                    requestBlock = {
                        mineRepository.receiveMessageReward(intent.id)
                    }
                ) {
                    setOnSuccess {
                        // Records the claim first, then stores the returned rewards and sets
                        // rewardReceived, which stays true until ResetRewardDialog clears it.
                        viewStates = markRewardClaimed(viewStates, intent.id).copy(
                            rewardList = it,
                            rewardReceived = true
                        )
                        dispatch(MessageListIntent.CheckReward)
                    }
                }
            }

            is MessageListIntent.ResetRewardDialog -> {
                viewStates = viewStates.copy(rewardReceived = false)
            }

            is MessageListIntent.CheckReward -> {
                request(
                    requestBlock = {
                        mineRepository.checkMessageReward()
                    }
                ) {
                    setOnSuccess {
                        viewStates = viewStates.copy(
                            hasNotReceiveReward = it?.hasUnclaimedReward ?: false
                        )
                    }
                }
            }
        }
    }

    private fun markRewardClaimed(
        state: MessageListUiState,
        id: String?
    ): MessageListUiState {
        // A null id sets the single rewardClaimed flag instead of changing the set. Otherwise the
        // id is added to the set: {"a"} plus "b" gives {"a","b"}, and adding "a" again leaves the
        // set unchanged.
        return if (id == null) {
            state.copy(rewardClaimed = true)
        } else {
            state.copy(claimedRewardMessageIds = state.claimedRewardMessageIds + id)
        }
    }

}

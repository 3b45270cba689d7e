/*
 * Drives a daily sign-in screen: on creation it loads the sign calendar and, half a second later,
 * sends a sign request. A successful sign opens the success dialog, reloads the calendar and posts
 * a coin-refresh event. All results go into one Compose-observed state object that each branch
 * replaces via copy, so fields a branch does not touch keep their values.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.commondata.api.common.bean.TaskReward
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.flowbus.postEventValue
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class H_TaskSignViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Only this class can assign it, and every change replaces the whole object with a copy.
     */
    var viewStates by mutableStateOf(H_TaskSignUiState())
        private set

    init {
        // Starts loading as soon as the ViewModel is created, with no call needed from the screen.
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                dispatch(H_TaskSignIntent.GetSignInfo)
                viewModelScope.launch {
                    // The sign request waits 500 ms after the calendar load is dispatched, not
                    // after it finishes. Sign's success then reloads the calendar, so the list
                    // shows the new sign.
                    delay(500)
                    dispatch(H_TaskSignIntent.Sign)
                }
            }

            is H_TaskSignIntent.GetSignInfo -> {
                request(
                    requestBlock = {
                        mineRepository.getSignInfo()
                    }
                ) {
                    // A null response becomes an empty list, which leaves todayReward as an empty
                    // string.
                    onSuccess = {
                        val signInfos: MutableList<SignInfo> = it?.toMutableList() ?: mutableListOf()
                        var rewardText = ""
                        signInfos.forEachIndexed { index, item ->
                            // An entry is marked when the following day is already signed or is today's sign
                            val nextIsSign = if (index + 1 < signInfos.size) {
                                val nextSignInfo = signInfos[index + 1]
                                // Only isSign and isTodaySign of the next entry are read, and copy
                                // below changes only nextIsSign. Reading it before it is replaced
                                // gives the same answer as reading it after. Example: [signed,
                                // signed, today] gives true, true, false.
                                if (nextSignInfo.isSign == true) {
                                    true
                                } else {
                                    nextSignInfo.isTodaySign == true
                                }
                            } else {
                                false
                            }
                            // Replacing an element by index does not change the list's size, so
                            // iterating while doing it is allowed.
                            signInfos[index] = item.copy(nextIsSign = nextIsSign)
                            // If more than one entry has isTodaySign, the last one's rewards win.
                            // Example: Coin count 10 with no unit and Gem count 2 with unit "pcs"
                            // give "Coin+10 Gem+2pcs".
                            if (item.isTodaySign == true) {
                                rewardText = item.rewards?.joinToString(separator = " ") { reward: TaskReward ->
                                    if ((reward.count ?: 0) == 0) {
                                        return@joinToString ""
                                    }
                                    "${reward.name}+${reward.count}${reward.unitName ?: ""}"
                                } ?: ""
                            }
                        }
                        viewStates = viewStates.copy(
                            signInfoList = signInfos,
                            todayReward = rewardText
                        )
                    }
                }
            }

            is H_TaskSignIntent.Sign -> {
                request(
                    requestBlock = {
                        mineRepository.sign()
                    }
                ) {
                    // Rewards with a null or zero count are dropped before the dialog shows them.
                    // A null response gives an empty list.
                    onSuccess = {
                        val rewards = it?.filter { reward ->
                            return@filter (reward.count ?: 0) > 0
                        } ?: emptyList()

                        viewStates = viewStates.copy(
                            showSignSuccessDialog = true,
                            signReward = rewards
                        )
                        dispatch(H_TaskSignIntent.GetSignInfo)
                        postEventValue("refresh_account_coin", true)
                    }
                }
            }

            is H_TaskSignIntent.ShowSignRewardDialog -> {
                // Uses the same count filter as Sign, but fills the separate showSignRewards list
                // and its own dialog flag.
                viewStates = viewStates.copy(
                    showSignRewardDialog = true,
                    showSignRewards = intent.rewards.filter { return@filter (it.count ?: 0) > 0 }
                )
            }

            is H_TaskSignIntent.CloseSignRewardDialog -> {
                // Only the flag is cleared; showSignRewards stays until the next
                // ShowSignRewardDialog.
                viewStates = viewStates.copy(
                    showSignRewardDialog = false
                )
            }

            is H_TaskSignIntent.CloseSignSuccessDialog -> {
                // Leaves signReward as it is, since the next successful sign overwrites it.
                viewStates = viewStates.copy(
                    showSignSuccessDialog = false
                )
            }

            else -> {}
        }
    }

}

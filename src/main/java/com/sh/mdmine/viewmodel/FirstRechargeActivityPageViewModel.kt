/*
 * Loads and holds the state of a first-recharge activity page as a Compose-observed viewStates
 * value that only this class can replace. The activity id comes from saved state or, when that is
 * empty, from the first non-empty id given to setActivityId. Either source dispatches
 * InitDataIntent to fetch the details. handleUserIntent turns each intent into a repository
 * request or a direct state copy, and every update uses copy so the other fields are kept.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FirstRechargeActivityPageViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /**
     * Read once from the "firstRechargeId" saved-state key; it is empty when the key is absent.
     */
    val activityId: String = savedStateHandle["firstRechargeId"] ?: ""

    private var embedActivityId: String = ""

    var viewStates by mutableStateOf(FirstRechargeActivityPAgeUiState())
        private set

    fun setActivityId(id: String) {
        // Only the first non-empty id is accepted, so later calls and empty ids neither replace it
        // nor trigger another load.
        if (embedActivityId.isEmpty() && id.isNotEmpty()) {
            embedActivityId = id
            dispatch(InitDataIntent())
        }
    }

    // The id from saved state wins; otherwise the one passed to setActivityId is used.
    private fun resolveActivityId(): String =
        activityId.ifEmpty { embedActivityId }

    init {
        // Without a saved-state id, nothing loads until setActivityId supplies one.
        if (activityId.isNotEmpty()) {
            dispatch(InitDataIntent())
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> request({
                mineRepository.getFirstRechargeActivityDetail(resolveActivityId())
            }) {
                onSuccess = {
                    viewStates = viewStates.copy(data = it)
                }
            }

            is FirstRechargeActivityIntent.ToggleRule -> {
                // The notice is fetched only while none is cached, and the rule is shown only
                // after that request succeeds; later shows reuse the cached text.
                if (intent.show && viewStates.notice.isEmpty()) {
                    request({ mineRepository.getFirstRechargeActivityNotice() }) {
                        onSuccess = { notice ->
                            viewStates = viewStates.copy(showRule = true, notice = notice.orEmpty())
                        }
                    }
                } else {
                    viewStates = viewStates.copy(showRule = intent.show)
                }
            }

            is FirstRechargeActivityIntent.ReceiveReward -> request({
                // An id carried by the intent overrides the page's id, and a null taskName is sent
                // as an empty string.
                val taskId = intent.activityId ?: resolveActivityId()
                mineRepository.getFirstRechargeActivityReward(taskId, intent.taskName ?: "")
            }) {
                // The reward list is read from the task at intent.index before the copy, and only
                // that task gets buttonStatus "3"; an out-of-range index leaves the tasks
                // unchanged and the reward list null.
                onSuccess = {
                    val rewardList = viewStates.data?.rechargeTasks?.getOrNull(intent.index)?.rewardShowInfos
                    viewStates = viewStates.copy(
                        data = viewStates.data?.copy(
                            rechargeTasks = viewStates.data?.rechargeTasks?.mapIndexed { index, task ->
                                if (index == intent.index) task.copy(buttonStatus = "3") else task
                            },
                        ),
                        rewardReceived = true,
                        rewardList = rewardList,
                    )
                }
            }

            is FirstRechargeActivityIntent.ResetRewardDialog -> {
                // Clears the flag set after a successful claim, so the next claim can raise it
                // again.
                viewStates = viewStates.copy(rewardReceived = false)
            }
        }
    }
}

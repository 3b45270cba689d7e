/*
 * Holds the account-cancel success page's countdown as Compose state and lowers it with a Timer.
 * When the page sends StartCountdown to handleUserIntent, the timer starts. Each tick copies the
 * state with countdownTime one lower and stops the timer once the value is zero or below.
 * setViewStates replaces the whole state, and viewStates reads it.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.utils.Timer

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class AccountCancelApplySuccessViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    // 视图状态
    private val viewStatesState = mutableStateOf(AccountCancelApplySuccessUiState())
    private fun setViewStates(states: AccountCancelApplySuccessUiState) {
        viewStatesState.value = states
    }
    val viewStates: AccountCancelApplySuccessUiState
        get() = viewStatesState.value

    private val timer: Timer = Timer()

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        when (intent) {
            is AccountCancelApplySuccessIntent.StartCountdown -> {
                startCountdown()
            }
            else -> {}
        }
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        // The timer is stopped before it starts again. The count is not reset, so a repeated
        // StartCountdown continues from the current value.
        timer.stop()
        timer.start(viewModelScope) { timerValue ->
            setViewStates(
                viewStates.copy(
                    countdownTime = viewStates.countdownTime - 1
                )
            )
            // Starting from the default 5, the fifth tick brings the count to 0 and stops the
            // timer.
            if (viewStates.countdownTime <= 0) {
                timer.stop()
            }
        }
    }

}

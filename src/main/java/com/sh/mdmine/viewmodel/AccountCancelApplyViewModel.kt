/*
 * Drives the account-cancel apply page. It checks whether the account can be cancelled, opens a
 * confirm dialog showing the user's balances, and submits the cancellation. The page sends intents
 * to handleUserIntent. CheckAccountCancel and ConfirmCancel call MineRepository through request,
 * and their callbacks write a new copy of AccountCancelApplyUiState. The two close intents only
 * clear a flag. Every change replaces the whole state through setViewStates and reads the current
 * value through viewStates.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class AccountCancelApplyViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    // 视图状态
    private val viewStatesState = mutableStateOf(AccountCancelApplyUiState())
    private fun setViewStates(states: AccountCancelApplyUiState) {
        viewStatesState.value = states
    }
    val viewStates: AccountCancelApplyUiState
        get() = viewStatesState.value

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        when (intent) {
            is AccountCancelApplyIntent.CheckAccountCancel -> {
                request({ mineRepository.checkAccountCancel() }, false) {
                    // Each null field, or a null data object, becomes 0, so the confirm dialog
                    // still opens with zeros shown.
                    onSuccess = { data ->
                        setViewStates(
                            viewStates.copy(
                                coin = data?.coin ?: 0,
                                publicScore = data?.publicScore ?: 0,
                                rxCoinBalance = data?.rxCoinBalance ?: 0,
                                showConfirmDialog = true,
                            )
                        )
                    }
                    // Error code 30002 is shown in the page's own error prompt, with an empty
                    // message if none was returned. Any other failure only raises an error toast,
                    // and nothing appears when the message is null.
                    onFailed = { errorCode, errMsg ->
                        if (errorCode == "30002") {
                            setViewStates(
                                viewStates.copy(
                                    showApplyError = true,
                                    applyErrorMsg = errMsg ?: "",
                                )
                            )
                        } else {
                            errMsg?.let {
                                sendToast(ToastData.Error(it))
                            }
                        }
                    }
                }
            }
            is AccountCancelApplyIntent.CloseConfirmDialog -> {
                // Only the dialog flag is cleared. The balances are kept until the next check
                // overwrites them.
                setViewStates(
                    viewStates.copy(
                        showConfirmDialog = false
                    )
                )
            }
            is AccountCancelApplyIntent.CloseApplyError -> {
                // applyErrorMsg keeps its old text until the next 30002 failure replaces it.
                setViewStates(
                    viewStates.copy(
                        showApplyError = false
                    )
                )
            }
            is AccountCancelApplyIntent.ConfirmCancel -> {
                request({ mineRepository.accountCancel() }) {
                    // The local login state is cleared first. Then one state copy hides the dialog
                    // and sets applySuccess, so the page receives both changes together.
                    onSuccess = {
                        LoginManager.loginOutSuccess()

                        setViewStates(
                            viewStates.copy(
                                showConfirmDialog = false,
                                applySuccess = true,
                            )
                        )
                    }
                }
            }
            else -> {}
        }
    }

}

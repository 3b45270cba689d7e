/*
 * Holds the settings screen's state as one immutable SettingUiState in Compose state and replaces
 * it with copy() on every change. User intents arrive through handleUserIntent. Most of them only
 * flip one dialog flag. Logout, invite eligibility and code redemption go through the base class's
 * request helper and change the state only in their success callbacks. A coroutine started in init
 * keeps the teenageMode field in step with TeenageModeCache while the ViewModel's scope lives.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.TeenageModeCache
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class SettingViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val commonRepository: CommonRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {
    /**
     * Writes from outside are blocked, so screens change state only by sending intents; each write
     * replaces the whole object, so readers see a new state.
     */
    var viewStates by mutableStateOf(SettingUiState())
        private set

    init {
        viewModelScope.launch {
            // The collection runs until viewModelScope is cancelled, and every value it emits
            // overwrites teenageMode in the current state.
            TeenageModeCache.get().collect { teenageMode ->
                viewStates = viewStates.copy(teenageMode = teenageMode)
            }
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base class sees each intent before the settings-specific branches run.
        super.handleUserIntent(intent)
        when (intent) {
            is SettingIntent.LoginOut -> {
                // The logout check reads the stored preference, defaulting to false, rather than
                // the teenageMode value kept in viewStates.
                val teenageModeStatus by SPreference<Boolean>(SPKeys.TEENAGE_MODE.key, false)
                if (teenageModeStatus) {
                    // While teenage mode is on, logout is refused with an info toast, and no
                    // network call is made.
                    sendToast(ToastData.Info("当前处于青少年模式中，无法退出账号"))
                } else {
                    requestLoginOut()
                }
            }

            is SettingIntent.ChangeConfirmDialogStatus -> {
                viewStates = viewStates.copy(showConfirmDialog = intent.status)
            }

            is SettingIntent.ChangeBindPhoneDialogStatus -> {
                viewStates = viewStates.copy(showBindPhoneDialog = intent.status)
            }

            is SettingIntent.ChangeUpdatePhoneDialogStatus -> {
                viewStates = viewStates.copy(showUpdatePhoneDialog = intent.status)
            }

            is SettingIntent.ChangeUpdateLoginPasswordDialogStatus -> {
                viewStates = viewStates.copy(showUpdateLoginPasswordDialog = intent.status)
            }

            is SettingIntent.ChangeUpdatePasswordDialogStatus -> {
                viewStates = viewStates.copy(showUpdatePasswordDialog = intent.status)
            }

            is SettingIntent.ChangeRealNameVerifyDialogStatus -> {
                viewStates = viewStates.copy(showRealNameVerifyDialog = intent.status)
            }

            is SettingIntent.ChangeAccountCancelAgreementDialogStatus -> {
                viewStates = viewStates.copy(showAccountCancelAgreementDialog = intent.status)
            }

            is SettingIntent.ChangeAccountCancelPhoneVerifyDialogStatus -> {
                viewStates = viewStates.copy(showAccountCancelPhoneVerifyDialog = intent.status)
            }

            is SettingIntent.ChangeAccountCancelConfirmDialogStatus -> {
                viewStates = viewStates.copy(showAccountCancelConfirmDialog = intent.status)
            }

            is SettingIntent.ChangeAccountCancelApplySuccessDialogStatus -> {
                viewStates = viewStates.copy(showAccountCancelApplySuccessDialog = intent.status)
            }

            is SettingIntent.ChangeRedeemCodeDialogStatus -> {
                viewStates = viewStates.copy(showRedeemCodeDialog = intent.status)
            }

            is SettingIntent.RefreshCanBeInvite -> {
                // Only a successful response updates canBeInvite; on failure the previous value
                // stays.
                request(
                    requestBlock = { mineRepository.getCanBeInvite() },
                    listenerBuilder = {
                        setOnSuccess {
                            // A null response or a null flag both count as false, so canBeInvite
                            // is true only on an explicit true.
                            viewStates = viewStates.copy(canBeInvite = it?.canBeInvite == true)
                        }
                    },
                )
            }

            is SettingIntent.RedeemCode -> {
                redeemCode(intent.code)
            }

            is SettingIntent.ResetRewardDialog -> {
                // Only the flag is cleared; rewardList keeps the last rewards until the next
                // successful redemption replaces it.
                viewStates = viewStates.copy(rewardReceived = false)
            }

            else -> {}
        }
    }

    private fun requestLoginOut() {
        request(
            requestBlock = {
                commonRepository.loginOut()
            },
            listenerBuilder = {
                setOnSuccess {
                    // The token is cleared first, then loginOutSuccess is set for the screen, and
                    // only then is LoginManager notified.
                    SPreference.clearPreference(CommonSPKeys.TOKEN.key)
                    viewStates = viewStates.copy(loginOutSuccess = true)
                    LoginManager.loginOutSuccess()
                }
            }
        )
    }

    private fun redeemCode(code: String) {
        request(
            requestBlock = { mineRepository.redeemCode(code) },
            listenerBuilder = {
                setOnSuccess {
                    // A null or empty reward list leaves the state untouched, so the redeem dialog
                    // stays open and no reward is shown.
                    if (!it.isNullOrEmpty()) {
                        // One copy closes the dialog and publishes the rewards together, so the
                        // screen never sees one change without the other.
                        viewStates = viewStates.copy(
                            showRedeemCodeDialog = false,
                            rewardList = it,
                            rewardReceived = true
                        )
                    }
                }
            }
        )
    }
}

/*
 * Holds the login screen's Compose state and updates it from intents. On creation it mirrors
 * LoginManager's login state into viewStates and dispatches an app-update check. A successful
 * check with no reported update, a failure and an error all lead to GotoLogin, which sets
 * gotoLogin; a reported update posts a "check_app_update" event instead. Logout calls the
 * repository and, on success, clears the stored token and sets logoutSuccess. Both flags stay set
 * until the screen dispatches the matching reset intent.
 */
package com.sh.zjmsplatform.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.FlowBus
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChannelLoginViewModel @Inject constructor(
    private val commonRepository: CommonRepository
) : ShBaseViewModel() {

    /**
     * Each change assigns a new copy, so Compose sees a new value; only this class can assign it.
     */
    var viewStates: ChannelLoginUiState by mutableStateOf(ChannelLoginUiState())
        private set

    init {
        viewModelScope.launch {
            // Collects for the ViewModel's lifetime within viewModelScope, copying each emitted
            // status into the state.
            LoginManager.loginStateFlow.collect {
                Log.d("TAG", "loginStatus: $it")
                viewStates = viewStates.copy(loginStatus = it)
            }
        }
        // Starts the update check once per ViewModel instance, during construction.
        dispatch(ChannelLoginIntent.CheckAppUpdate)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base handler runs first; the branches below act only on ChannelLoginIntent values.
        super.handleUserIntent(intent)
        if (intent is ChannelLoginIntent.CheckAppUpdate) {
            request(
                {   // getter
                    commonRepository.checkAppUpdate()
                },
                needShowErrorToast = false
            ) {
                setOnSuccess {
                    if (it != null) {
                        // A null hasUpdate counts as no update. When an update is reported,
                        // GotoLogin is not dispatched, so gotoLogin stays false, and the main
                        // activity shows the app update dialog.
                        if (it.hasUpdate != true) {
                            // 没有更新信息
                            dispatch(ChannelLoginIntent.GotoLogin)
                        } else {
                            FlowBus.postEventValue("check_app_update", true)
                        }
                    } else {
                        // 没有版本信息
                        dispatch(ChannelLoginIntent.GotoLogin)
                    }
                }
                // The code and message are ignored; failure still falls back to login.
                setOnFailed { code, msg ->
                    dispatch(ChannelLoginIntent.GotoLogin)
                }
                setOnError {
                    dispatch(ChannelLoginIntent.GotoLogin)
                }
            }
        } else if (intent is ChannelLoginIntent.GotoLogin) {
            viewStates = viewStates.copy(gotoLogin = true)
        } else if (intent is ChannelLoginIntent.ResetGoToLoginStatus) {
            // Clears the flag that GotoLogin set; gotoLogin stays true until this is dispatched.
            viewStates = viewStates.copy(gotoLogin = false)
        } else if (intent is ChannelLoginIntent.LoginOut) {
            loginOut()
        } else if(intent is ChannelLoginIntent.ResetLogoutStatus) {
            viewStates = viewStates.copy(logoutSuccess = false)
        } else if (intent is ChannelLoginIntent.ShowLoading) {
            viewStates = viewStates.copy(loading = true)
        } else if (intent is ChannelLoginIntent.HideLoading) {
            viewStates = viewStates.copy(loading = false)
        }
    }

    private fun loginOut() {
        // Only a success handler is set, so a failed logout leaves the token and viewStates
        // unchanged.
        request({
            commonRepository.loginOut()
        }) {
            setOnSuccess {
                // The token is cleared and LoginManager is told before logoutSuccess is set.
                SPreference.clearPreference(CommonSPKeys.TOKEN.key)
                sendToast(ToastData.Info("账号已退出"))
                LoginManager.loginOutSuccess()
                viewStates = viewStates.copy(logoutSuccess = true)
            }
        }
    }
}

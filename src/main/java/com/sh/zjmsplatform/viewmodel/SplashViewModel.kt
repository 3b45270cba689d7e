/*
 * Drives the splash screen. From init it copies each PatchLoadState value into patchState. When
 * handleUserIntent receives CheckGameAvailability, it asks CommonRepository whether the game is
 * open. Each result is written into viewStates as a single copied SplashUiState, so Compose sees
 * one change per update.
 */
package com.sh.zjmsplatform.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.patch.PatchLoadState
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val commonRepository: CommonRepository
) : ShBaseViewModel() {

    private var _viewStates: SplashUiState by mutableStateOf(SplashUiState())
    var viewStates: SplashUiState
        internal set(value) {
            _viewStates = value
        }
        get() {
            return _viewStates
        }

    init {
        viewModelScope.launch {
            PatchLoadState.state.collect { state ->
                viewStates = viewStates.copy(patchState = state)
            }
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base handler runs first. Any intent other than CheckGameAvailability falls through
        // the when and does nothing here.
        super.handleUserIntent(intent)
        when (intent) {
            is SplashIntent.CheckGameAvailability -> checkGameAvailability()
        }
    }

    private fun checkGameAvailability() {
        // Error toasts from request are turned off, so onError can show its own network message
        // instead.
        request(
            { commonRepository.checkGameAvailability() },
            needShowErrorToast = false,
        ) {
            onSuccess = { info ->
                viewStates = viewStates.copy(
                    gameCheckResult = if (info?.status == "1") {
                        GameCheckResult.Available
                    } else {
                        GameCheckResult.NotAvailable
                    },
                    gameNotOpenNotice = info?.notice,
                )
            }
            onError = {
                sendToast(ToastData.Error("当前无网络连接，请检查网络后重试"))
            }
        }
    }
}

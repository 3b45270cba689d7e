/*
 * Handles logout for the mine screen. Once the base handler has seen a LoginOut intent,
 * requestLoginOut calls the repository through the base request helper. Only a success callback is
 * set here. It clears the saved token, copies viewStates with loginOutSuccess set so the screen
 * can react, and then notifies LoginManager.
 */
package com.sh.mdauthorcenter.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.base.IUiIntent
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference

import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class MineViewModel @Inject constructor(
    private val commonRepository: CommonRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(MineUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when(intent){
            is MineIntent.LoginOut -> {
                requestLoginOut()
            }
            else -> {}
        }
    }

    private fun requestLoginOut() {
        request(requestBlock = {
            commonRepository.loginOut()
        }){
            // The token is removed before the flag flips, so anything that reacts to
            // loginOutSuccess finds no stored token.
            this.setOnSuccess {
                //清空用户信息
                SPreference.clearPreference(CommonSPKeys.TOKEN.key)
                viewStates = viewStates.copy(loginOutSuccess = true)
                LoginManager.loginOutSuccess()
            }
        }
    }
}

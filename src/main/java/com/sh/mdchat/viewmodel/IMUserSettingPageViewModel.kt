/*
 * Backs the IM user settings page. It keeps an IMUserSettingPageUiState in Compose state that only
 * this class can reassign. On construction it dispatches GetTemplate, which handleUserIntent
 * matches after the base handler has seen it. No branch changes viewStates, so the state keeps its
 * defaults.
 */
package com.sh.mdchat.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.core.base.IUiIntent
import com.sh.mdchat.api.ChatRepository
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class IMUserSettingPageViewModel @Inject constructor(
    private val chatRepository: ChatRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(IMUserSettingPageUiState())
        private set

    init {
        dispatch(IMUserSettingPageIntent.GetTemplate)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is IMUserSettingPageIntent.GetTemplate -> {

            }
        }
    }
}

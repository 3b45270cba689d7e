/*
 * Holds the Compose state for the friend center screen and receives its intents. Every intent goes
 * to the base handler and is then ignored here, so viewStates keeps its default.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.core.base.IUiIntent
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * @description 好友中心页面ViewModel
 */
@HiltViewModel
class FriendCenterViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    var viewStates: FriendCenterUiState by mutableStateOf(FriendCenterUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is FriendCenterIntent -> {}
            else -> {}
        }
    }
}

/*
 * Keeps the cancellation screen's agreement checkbox state, starting unchecked. Each
 * CheckAgreement intent flips it, so two intents in a row bring it back to false.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class AccountCancelViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(AccountCancelUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        // Any other intent is handled only by the base class call above.
        if (intent is AccountCancelIntent.CheckAgreement) {
            viewStates = viewStates.copy(checkAgreement = !viewStates.checkAgreement)
        }
    }
}

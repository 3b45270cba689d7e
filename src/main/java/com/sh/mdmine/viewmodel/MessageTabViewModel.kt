/*
 * Holds the message tab's Compose-observed state and passes every intent to the base view model
 * without handling any itself.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.sh.bridge.base.ShBaseViewModel
import com.sh.core.base.IUiIntent
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MessageTabViewModel @Inject constructor() : ShBaseViewModel() {

    var viewStates: MessageTabUiState by mutableStateOf(MessageTabUiState())
        /**
         * Only this class can replace the state.
         */
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
    }

}

/*
 * Holds the screen state for a list of Unity test maps and loads it once at construction. The init
 * block dispatches an init intent, and handleUserIntent answers it by fetching the maps through
 * the inherited request helper, then storing them in a copied state.
 */
package com.sh.zjmsplatform.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class UnityTestMapListViewModel @Inject constructor(val commonRepository: CommonRepository, private val savedStateHandle: SavedStateHandle) : ShBaseViewModel() {

    /**
     * Backed by Compose state, so replacing the whole object lets readers recompose.
     */
    var viewStates by mutableStateOf(UnityTestMapListUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base handler sees every intent before this class reacts.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                request({ commonRepository.getUnityTestMaps() }) {
                    // Only success is handled, so a failed load leaves the previous state in
                    // place.
                    onSuccess = {
                        viewStates = viewStates.copy(maps = it)
                    }
                }
            }

            else -> {}
        }
    }
}

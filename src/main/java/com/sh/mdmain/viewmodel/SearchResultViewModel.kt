/*
 * Hilt-injected view model for the search result screen that exposes Compose-observed state built
 * from SearchResultUiState. On creation it dispatches a template intent. Each incoming intent
 * passes through the base class handler before it is matched here.
 */
package com.sh.mdmain.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.main.MainRepository
import com.sh.core.base.IUiIntent
import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class SearchResultViewModel @Inject constructor(
    private val mainRepository: MainRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /**
     * The setter is private, so only this class replaces the state.
     */
    var viewStates by mutableStateOf(SearchResultUiState())
        private set

    init {
        dispatch(SearchResultIntent.GetTemplate)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is SearchResultIntent.GetTemplate -> {
            }
        }
    }
}

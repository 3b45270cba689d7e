/*
 * Exposes the current page of the community action record screen, read once at creation from the
 * saved-state entry "index".
 */
package com.sh.mdcommunity.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CommunityActionRecordViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    var viewStates: CommunityActionRecordUiState by mutableStateOf(CommunityActionRecordUiState())
        private set

    init {
        // With no "index" entry, the page falls back to 0, the same as the state default.
        val currentPage: Int? = savedStateHandle.get<Int>("index")
        viewStates = viewStates.copy(currentPage = currentPage?:0)
    }
}

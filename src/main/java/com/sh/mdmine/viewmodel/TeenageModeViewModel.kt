/*
 * Keeps the teenage-mode page state in Compose state. The on/off flag follows the TeenageModeCache
 * flow. Whether back is allowed starts from the route's "canBack" argument, which defaults to
 * true.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.TeenageModeCache
import com.sh.commondata.api.mine.MineRepository
import javax.inject.Inject
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class TeenageModeViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
): ShBaseViewModel() {
    /**
     * This is read once and never changes. The check below uses it, not the mutable state copy.
     */
    private val canBack = savedStateHandle.get<Boolean>("canBack") ?: true
    var viewStates: TeenageModeUiState by mutableStateOf(TeenageModeUiState(canBack = canBack))
        private set

    init {
        // Collection runs in viewModelScope for the ViewModel's lifetime, and each emitted value
        // replaces open.
        viewModelScope.launch {
            TeenageModeCache.get().collect {
                viewStates = viewStates.copy(open = it)
                // Once teenage mode is off, leaving the page is allowed again
                if(!it && !canBack) {
                    // The state's canBack is only ever set to true here, so it stays true even if
                    // the mode later turns back on.
                    viewStates = viewStates.copy(canBack = true)
                }
            }
        }
    }

}

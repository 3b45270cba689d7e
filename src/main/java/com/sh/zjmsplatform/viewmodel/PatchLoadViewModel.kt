/*
 * Holds the UI state for the patch loading screen. It copies each value of the shared
 * PatchLoadState flow into patchState and cycles a dot string once a second as a loading hint.
 * Both coroutines start in init on viewModelScope and run until the view model is cleared. Each
 * update replaces the whole state through copy, so readers of viewStates see one Compose state
 * value change at a time.
 */
package com.sh.zjmsplatform.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.patch.PatchLoadState
import jakarta.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 补丁加载
 */
@HiltViewModel
class PatchLoadViewModel @Inject constructor() : ShBaseViewModel() {


    data class PatchLoadUiState(
        val patchState: PatchLoadState.State = PatchLoadState.State.NONE,
        val point: String = "..."
    )

    private var _viewStates: PatchLoadUiState by mutableStateOf(PatchLoadUiState())
    var viewStates: PatchLoadUiState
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

        startPointAnim()
    }


    private fun startPointAnim() {
        // 每秒循环显示 1~3 个加载提示点
        viewModelScope.launch {
            var count = 0
            while (true) {
                // count 0, 1, 2, 3 gives 1, 2, 3, 1 dots, so the hint loops through one to three
                // dots.
                val point = count % 3 + 1
                viewStates = viewStates.copy(point = ".".repeat(point))
                count++
                delay(1000)
            }
        }
    }
}

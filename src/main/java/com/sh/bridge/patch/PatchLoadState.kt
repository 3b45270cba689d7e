/*
 * Holds one process-wide patch-loading state as a StateFlow that starts at NONE; updateState
 * replaces it, and collectors of state see only the latest value.
 */
package com.sh.bridge.patch

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object PatchLoadState {

    // NONE 默认状态
    // HAS_PATCH 有补丁
    // NO_PATCH 无补丁
    // RELAUNCH 生效完重启
    enum class State {
        NONE, HAS_PATCH, NO_PATCH, RELAUNCH
    }

    private val _state = MutableStateFlow(State.NONE)

    val state: StateFlow<State> = _state.asStateFlow()

    fun updateState(state: State) {
        _state.value = state
    }
}

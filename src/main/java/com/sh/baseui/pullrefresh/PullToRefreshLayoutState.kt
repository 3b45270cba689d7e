/*
 * Holds the indicator phase in Compose state, so each write recomposes whatever reads it, and
 * keeps the time of the last refresh. rememberPullToRefreshState keeps one instance across
 * recompositions.
 */
package com.sh.baseui.pullrefresh

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow

class PullToRefreshLayoutState() {
    /**
     * Set at construction and reset on each refresh call.
     */
    private  val _lastRefreshTime: MutableStateFlow<Long> = MutableStateFlow(System.currentTimeMillis())

    val refreshIndicatorState: MutableState<RefreshIndicatorState> = mutableStateOf(RefreshIndicatorState.Default)

    fun updateRefreshState(refreshState: RefreshIndicatorState) {
        refreshIndicatorState.value = refreshState
    }

    /**
     * Stores the timestamp first, then marks the phase as Refreshing.
     */
    fun refresh() {
        _lastRefreshTime.value = System.currentTimeMillis()
        updateRefreshState(RefreshIndicatorState.Refreshing)
    }
}

@Composable
fun rememberPullToRefreshState() : PullToRefreshLayoutState {
    return remember {
        PullToRefreshLayoutState()
    }
}

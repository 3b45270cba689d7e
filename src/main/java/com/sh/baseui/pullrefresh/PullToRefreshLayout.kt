/*
 * Wraps content in a full-size column topped by a pull-to-refresh indicator, and drives Material
 * pull-refresh from a shared PullToRefreshLayoutState. The refreshing flag is read from that
 * state. Releasing past the threshold runs onRefresh and then switches the state to Refreshing.
 * Pull progress is copied into the state as PullingDown or ReachedThreshold, and the indicator
 * draws from both the state value and the progress.
 */
package com.sh.baseui.pullrefresh

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullToRefreshLayout(
    modifier: Modifier = Modifier,
    pullRefreshLayoutState: PullToRefreshLayoutState,
    onRefresh: () -> Unit,
    refreshThreshold: Dp = 60.dp,
    pullAvailable: Boolean = true,
    content: @Composable () -> Unit
) {

    val refreshIndicatorState = pullRefreshLayoutState.refreshIndicatorState

    // Only the Refreshing phase counts as refreshing, so the spinner stays until something outside
    // this function moves the state to another phase.
    val isRefreshing = refreshIndicatorState.value == RefreshIndicatorState.Refreshing
    val state = rememberPullRefreshState(
        isRefreshing,
        {
            onRefresh()
            pullRefreshLayoutState.refresh()
        },
        refreshThreshold = refreshThreshold
    )


    // Keyed on progress so it runs again on each change, for example 0.4 gives PullingDown and 1.3
    // gives ReachedThreshold; at exactly 0 neither branch runs and the previous phase is kept.
    LaunchedEffect(key1 = state.progress) {
        if (state.progress >= 1f) {
            pullRefreshLayoutState.updateRefreshState(RefreshIndicatorState.ReachedThreshold)
        } else if (state.progress > 0f) {
            pullRefreshLayoutState.updateRefreshState(RefreshIndicatorState.PullingDown)
        }
    }

    // With pullAvailable false no pull gesture is attached, but the indicator is still laid out
    // and shows whatever phase the state holds.
    val realModifier = if (pullAvailable) {
        modifier
            .fillMaxSize()
            .pullRefresh(state)
    } else {
        modifier
            .fillMaxSize()
    }
    Column(
        modifier = realModifier
    ) {
        PullToRefreshIndicator(refreshIndicatorState.value, state.progress)
        // Weight 1 gives the content all height left below the indicator.
        Box(
            modifier = Modifier
                .weight(1f)
        ) {
            content()
        }
    }
}

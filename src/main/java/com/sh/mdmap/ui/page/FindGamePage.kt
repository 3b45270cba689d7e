package com.sh.mdmap.ui.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.consts.MapType
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.FindGameIntent
import com.sh.mdmap.viewmodel.FindGameViewModel
import kotlinx.coroutines.delay

@Composable
fun FindGamePage(
    navHostController: NavHostController,
    isVisibility: Boolean,
    vm: FindGameViewModel = hiltViewModel(),
    onScrollAll: (MapType, String, Boolean) -> Unit
) {
    val pullRefreshState = rememberPullToRefreshState()

    /** 重置刷新状态  **/
    LaunchedEffect(vm.viewStates.refreshComplete) {
        // The key also changes when the flag goes false, so only the true case acts.
        if (vm.viewStates.refreshComplete) {
            delay(500)
            pullRefreshState.updateRefreshState(RefreshIndicatorState.Default)
            // Clearing the flag lets the next completion switch the key back to true, so this
            // effect runs again.
            vm.dispatch(FindGameIntent.ResetRefreshCompleteState)
        }
    }

    /**
     * 上报PageOpen埋点数据
     */
    LaunchedEffect(isVisibility) {
        // Logs each time the page becomes visible, not when it is hidden.
        if (isVisibility) {
            vm.dispatch(ReportLogIntent("FIND_GAME_OPEN"))
        }
    }

    /**
     * 重置ViewModel数据
     */
    DisposableEffect(Unit) {
        // The Unit key means this runs only when the page leaves composition.
        onDispose {
            vm.dispatch(FindGameIntent.Dispose)
        }
    }

    PullToRefreshLayout(
        state = pullRefreshState,
        onRefresh = {
            vm.dispatch(FindGameIntent.Refresh)
        },
        content = {
            FindGamePageContent(vm, navHostController, onScrollAll)
        }
    )
}

/*
 * Shows a paged, pull-to-refresh list of commission withdrawal records on a titled page. The view
 * model's paging data feeds LoadMoreLayout, and pulling down calls refresh on those same paging
 * items. An effect watches the refresh load state and resets the pull indicator once loading ends.
 * Open and close log intents are dispatched when the page enters and leaves composition.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.CommissionWithdrawRecordViewModel
import kotlinx.coroutines.delay
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.component.VerticalSpace
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Alignment
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import com.sh.commondata.api.mine.bean.CommissionWithdrawInfo

/**
 * 我的→提现记录
 * 分页滑动
 *
 */
@Composable
fun CommissionWithdrawRecordPage(
    navHostController: NavHostController,
    vm: CommissionWithdrawRecordViewModel = hiltViewModel()
) {
    val viewStates = vm.viewStates
    // This single LazyPagingItems instance backs the list, the refresh callback and the load-state
    // effect below, so they all see the same paging state.
    val list = viewStates.pagingData.collectAsLazyPagingItems()

    val pullRefreshState = rememberPullToRefreshState()
    // Keyed on Unit, so the open log is sent once each time the page enters composition, and the
    // returned close effect logs when the page leaves.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("COMMISSION_WITHDRAW_RECORD_OPEN"))
        CommissionWithdrawCloseEffect(vm)
    }

    // Restarts each time the refresh state changes; while it is Loading nothing happens, so the
    // indicator stays up until the load finishes or fails.
    LaunchedEffect(key1 = list.loadState.refresh) {
        if (list.loadState.refresh is LoadState.NotLoading || list.loadState.refresh is LoadState.Error) {
            // The indicator stays visible 500 ms after loading ends, so even an instant refresh is
            // seen.
            delay(500)
            pullRefreshState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    CommonPageWithEasyTitle(
        navController = navHostController,
        title = "提现记录",
        onBackBtnClickTrace = "COMMISSION_WITHDRAW_RECORD_BACK_CLICK",
        content = {
            PullToRefreshLayout(
                modifier = Modifier
                    .fillMaxSize(),
                pullRefreshLayoutState = pullRefreshState,
                onRefresh = { list.refresh() },
                content = {
                    LoadMoreLayout(
                        modifier = Modifier.fillMaxSize(),
                        lazyPagingItems = list,
                        noMoreDataText = "没有更多了",
                        itemContent = { index, currentItem ->
                            CommissionWithdrawItem(data = currentItem)
                        },
                    )
                }
            )
        }
    )
}

// One withdrawal record: its source and apply time, the amount and its status.
@Composable
private fun CommissionWithdrawItem(data: CommissionWithdrawInfo) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the left column all remaining width, pushing the amount and status column
        // to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            // Each nullable field of the record falls back to an empty string.
            Text(text = data.source ?: "", color = Color.White, fontSize = 14.sp)
            VerticalSpace(4.dp)
            Text(text = data.applyWithdrawTime ?: "", color = colorAEAEAE, fontSize = 11.sp)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(text = data.withdrawAmount ?: "", color = Color.White, fontSize = 14.sp)
            VerticalSpace(4.dp)
            Text(text = data.withdrawStatus ?: "", color = colorAEAEAE, fontSize = 11.sp)
        }
    }
}

/*
 * Shows a pull-to-refresh, load-more list of maps fed by the view model's paging flow. The
 * collected paging items drive both the list and the refresh gesture: pulling calls refresh on
 * them, and an effect keyed on their refresh load state resets the pull indicator once loading
 * ends or fails. Null fields in an entry fall back to defaults, and unloaded slots show a
 * placeholder.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.util.FileUrlUtil
import com.sh.mdmap.ui.component.CommonMapItem
import com.sh.mdmap.viewmodel.FollowGameViewModel
import kotlinx.coroutines.delay

@Composable
fun FollowGamePage(
    navHostController: NavHostController,
    model: FollowGameViewModel = hiltViewModel()
) {
    val mapList = model.pageState.collectAsLazyPagingItems()

    val refreshState = rememberPullToRefreshState()

    // 监听状态变化，当刷新完成或失败时延迟更新
    LaunchedEffect(mapList.loadState.refresh) {
        // Loading is skipped so the indicator stays up while data arrives, and a new refresh state
        // during the delay cancels and restarts this effect.
        if (mapList.loadState.refresh is LoadState.NotLoading || mapList.loadState.refresh is LoadState.Error) {
            delay(500) // 延迟一段时间
            refreshState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    PullToRefreshLayout(
        pullRefreshLayoutState = refreshState,
        onRefresh = { mapList.refresh() }
    ) {
        // A null or non-positive mapScore shows the no-score text, so 4.5 shows "4.5" and 0.0
        // shows no number.
        LoadMoreLayout(
            modifier = Modifier.fillMaxSize(),
            lazyPagingItems = mapList,
            verticalArrangement = Arrangement.spacedBy(2.dp),
            placeholderItem = {item,index->
                MapItemPlaceholder()
            },
        ) { index, item ->
            CommonMapItem(
                navHostController,
                item.mapId?:"",
                FileUrlUtil.joinUrl(item.advertiseImg),
                item.name?:"",
                item.isTestMap?:false,
                item.tags,
                if ((item.mapScore?:0.0) > 0.0) item.mapScore.toString() else "暂无评分"
            )
            // Adds 3 dp under each item on top of the 2 dp arrangement spacing.
            VerticalSpace(3.dp)
        }
    }

}

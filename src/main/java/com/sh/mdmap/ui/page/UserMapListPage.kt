/*
 * Shows one user's maps as a paged list with pull-to-refresh. Paging data from the view model's
 * pageState is collected into lazy paging items, which LoadMoreLayout renders so that each entry
 * becomes a CommonMapItem. An external refresh flag triggers a reload. Once the refresh load state
 * settles, resetRefresh is called so the caller can clear that flag. scrollToTop tells the caller
 * whether the list sits at its very top.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.mdmap.ui.component.CommonMapItem
import com.sh.mdmap.viewmodel.UserMapListViewModel
import kotlinx.coroutines.delay

/**
 * 用户地图列表页
 *
 * @param navHostController 路由控制器
 */
@Composable
fun UserMapListPage(
    navHostController: NavHostController,
    userId: String,
    refresh: Boolean,
    resetRefresh: () -> Unit,
    scrollToTop: (Boolean) -> Unit,
    vm: UserMapListViewModel = hiltViewModel { factory: UserMapListViewModel.UserMapListViewModelFactory -> factory.create(userId = userId) }
) {
    val mapList = vm.pageState.collectAsLazyPagingItems()
    val pullToRefreshState = rememberPullToRefreshState()
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    // Kept in remember so the same derived state object survives recomposition.
    val scrollOffset = remember { derivedStateOf { listState.firstVisibleItemScrollOffset } }

    // 下拉刷新状态
    LaunchedEffect(mapList.loadState.refresh) {
        // Loading is skipped, and both success and failure end the refresh, so a failed load still
        // clears the caller's flag.
        if (mapList.loadState.refresh is LoadState.NotLoading || mapList.loadState.refresh is LoadState.Error) {
            // 获取数据后关闭刷新
            delay(500L)
            // Because the effect is keyed on the refresh load state, a new state change cancels
            // this coroutine during the delay, so resetRefresh only runs once the state has stayed
            // settled for 500 ms.
            resetRefresh()
        }
    }

    // 监听刷新
    LaunchedEffect (refresh) {
        // The effect restarts only when refresh changes, so the flag must go back to false before
        // another true can reload again.
        if (refresh) {
            mapList.refresh()
        }
    }

    // A user pull reloads the paging data directly, without going through the refresh flag.
    PullToRefreshLayout(
        modifier = Modifier
            .background(ZjmsPlatformTheme.colors.contentBackground),
        pullRefreshLayoutState = pullToRefreshState,
        onRefresh = { mapList.refresh() }
    ) {
        // Runs on every recomposition of this content and reports true only while the first item
        // is visible and its scroll offset is 0, e.g. 0 gives true and 12 gives false.
        scrollToTop(listState.firstVisibleItemIndex == 0 && scrollOffset.value == 0)
        LoadMoreLayout(lazyPagingItems = mapList, state = listState) { index, item ->
            if (index == 0) {
                // The top margin is added only before the first item.
                VerticalSpace(8.dp) // 添加列表上边距
            }
            CommonMapItem(
                navHostController = navHostController,
                mapId = item.id ?: "",
                mapCover = FileUrlUtil.joinUrl(item.advertiseImg),
                mapName = item.name ?: "",
                isTesting = false,
                tags = item.tags,
                score = if ((item.averageScore ?: 0.0) > 0.0) {
                    // A null or zero averageScore shows 暂无评分 instead, while 4.5 shows as "4.5".
                    item.averageScore.toString()
                } else {
                    "暂无评分"
                }
            )
            VerticalSpace(3.dp) // 添加列表项的间距
        }
    }
}

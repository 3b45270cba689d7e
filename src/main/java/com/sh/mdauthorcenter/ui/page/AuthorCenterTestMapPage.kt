/*
 * Shows a grid of test maps for one TestMapType, paged and with pull-to-refresh. The view model's
 * paging flow feeds the grid. The refresh load state decides when the pull indicator is reset.
 */
package com.sh.mdauthorcenter.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreGridLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.ui.component.Empty
import com.sh.mdauthorcenter.ui.component.TestMapGridItem
import com.sh.mdauthorcenter.viewmodel.AuthorCenterTestMapViewModel
import com.sh.mdauthorcenter.viewmodel.TestMapType
import kotlinx.coroutines.delay

@Composable
fun AuthorCenterTestMapPage(
    controller: NavHostController,
    type: TestMapType,
    model: AuthorCenterTestMapViewModel = hiltViewModel<AuthorCenterTestMapViewModel, AuthorCenterTestMapViewModel.AuthorCenterTestMapViewModelFactory>(
        key = "AuthorCenterTestMapViewModel_${type.type}"
    ) {
        // The factory gets the type, and the key includes type.type, so each type gets its own
        // view model instance.
        it.create(type)
    },
) {
    val items = model.viewStates.pagingData.collectAsLazyPagingItems()
    val state = rememberPullToRefreshState()
    // Hide the refresh indicator shortly after a refresh has finished or failed
    LaunchedEffect(items.loadState.refresh) {
        if (items.loadState.refresh is LoadState.NotLoading || items.loadState.refresh is LoadState.Error) {
            // The indicator stays visible for 500 ms after success or failure before it is reset,
            // so an Error also releases it.
            delay(500)
            state.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    PullToRefreshLayout(
        pullRefreshLayoutState = state,
        onRefresh = remember(items) {
            {
                // This restarts paging from the first page. The effect above then resets the
                // indicator once the reload settles.
                items.refresh()
            }
        }
    ) {
        LoadMoreGridLayout(
            modifier = Modifier
                .padding(top = 4.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            lazyPagingItems = items,
            contentPadding = PaddingValues(horizontal = 17.dp),
            empty = {
                Empty(
                    message = if (type == TestMapType.SELF_TEST) {
                        "当前无自测版本，可前往开发者后台上传"
                    } else {
                        "当前无测试版本地图"
                    }
                )
            }
        ) { _, item ->
            TestMapGridItem(
                navController = controller,
                map = item
            )
        }
    }

}

/*
 * Shows a pull-to-refresh, two-column paged grid of map items beneath a header of optional banners
 * and an optional four-column grid of image shortcuts. Open and close events go to the view model
 * as ReportLogIntent dispatches. Map browse records go to MapBrowseLogManager as Gson JSON from
 * two paths: the items on screen when the page becomes visible, and the exposures reported by
 * TrackExposureWithThreshold. Both paths treat grid position 0 as the header, so grid index i maps
 * to vm.viewStates.mapList[i - 1] rather than to the paging items.
 */
package com.sh.mdmain.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.gson.Gson
import com.sh.baseui.layout.VerticalGrid
import com.sh.baseui.loadmore.LoadMoreGridLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.command.CommandAction
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.ui.component.BannerCard
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.TrackExposureWithThreshold
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.mdmain.ui.widget.MapGridItem
import com.sh.mdmain.viewmodel.RecommendV2ViewModel
import kotlinx.coroutines.delay

/**
 * When isVisibility is omitted it takes the value of isPage.
 */
@Composable
fun RecommendV2Page(
    navHostController: NavHostController,
    vm: RecommendV2ViewModel = hiltViewModel(),
    isPage: Boolean,
    isVisibility: Boolean = isPage
) {

    // The Unit key means this is set up once, and the close event is dispatched only when the page
    // leaves composition.
    DisposableEffect(Unit) { onDispose { vm.dispatch(ReportLogIntent("HOME_RECOMMEND_CLOSE")) } }

    val items = vm.viewStates.pagingData.collectAsLazyPagingItems()
    val pullToRefreshState = rememberPullToRefreshState()
    val gridState = rememberLazyGridState()

    // Log the items already visible whenever the page becomes visible
    LaunchedEffect(isVisibility) {
        // The effect restarts on every change of isVisibility, but only a change to true logs; a
        // change to false does nothing.
        if (isVisibility) {
            vm.dispatch(ReportLogIntent("HOME_RECOMMEND_OPEN"))
            gridState.layoutInfo.visibleItemsInfo.forEach {
                // Grid index 3 reads mapList[2], while index 0 (the header) gives -1 and is
                // skipped.
                val index = it.index - 1
                // This bounds check skips grid positions that have no matching mapList entry, such
                // as any past the end of the list.
                if (index >= 0 && vm.viewStates.mapList.size > index) {
                    val item = vm.viewStates.mapList[index]
                    // The record carries the current time, whereas exposure records use the time
                    // passed by the tracker.
                    val data = UploadLog(
                        "MAP_BROWSE_RECORD", System.currentTimeMillis().toString(),
                        LogParam(item.id ?: "", MapLogPageType.RECOMMEND.type)
                    )
                    val json = Gson().toJson(data)
                    MapBrowseLogManager.saveDataToFile(json)
                }
            }
        }
    }

    // This runs again on each refresh state change, which cancels a pending delay. So the
    // indicator resets 500 ms after a refresh ends, whether it succeeded or failed, and stays
    // while the refresh is still Loading.
    LaunchedEffect(items.loadState.refresh) {
        if (items.loadState.refresh is LoadState.NotLoading || items.loadState.refresh is LoadState.Error) {
            delay(500)
            pullToRefreshState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    // A pull both reloads the paged items and dispatches InitDataIntent to the view model.
    PullToRefreshLayout(pullRefreshLayoutState = pullToRefreshState, onRefresh = {
        items.refresh()
        vm.dispatch(InitDataIntent())
    }) {
        LoadMoreGridLayout(
            modifier = Modifier.fillMaxSize(),
            columnCount = 2,
            state = gridState,
            lazyPagingItems = items,
            contentPadding = PaddingValues(horizontal = 17.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            header = {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // A null or empty banner list draws no BannerCard, but the 12 dp space below
                    // is still added.
                    vm.viewStates.banners?.let { banners ->
                        if (!vm.viewStates.banners.isNullOrEmpty()) {
                            BannerCard(banners,
                                7.dp,
                                8.dp,
                                clickEvent = {
                                    reportClickLog("HOME_PAGE_RECOMMEND_BANNER_CLICK", mutableMapOf("id" to it))
                                })
                        }
                    }
                    VerticalSpace(height = 12.dp)
                    // With kingKong null, both the shortcut grid and its trailing 4 dp space are
                    // left out.
                    vm.viewStates.kingKong?.let {
                        VerticalGrid(
                            modifier = Modifier.fillMaxWidth(),
                            columns = 4,
                            horizontalSpace = 7.dp,
                            verticalSpace = 8.dp
                        ) {
                            it.forEach {
                                // Each shortcut fills its column at a fixed width-to-height ratio,
                                // and FillBounds stretches the image to that box.
                                ShImage(
                                    url = FileUrlUtil.joinUrl(it.imgUrl),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(1.7021277f)
                                        .clip(RoundedCornerShape(7.dp))
                                        .shSingleClickable(
                                            "HOME_RECOMMEND_KINGKONG_CLICK",
                                            mutableMapOf("name" to it.name)
                                        ) {
                                            // A shortcut without a targetCommand starts no
                                            // command; only the shSingleClickable handling with
                                            // its event name applies.
                                            it.targetCommand?.let { command ->
                                                CommandAction.start(command = command)
                                            }
                                        }, contentScale = ContentScale.FillBounds
                                )
                            }
                        }
                        VerticalSpace(height = 4.dp)
                    }
                }
            },
            itemContent = { index, item ->
                MapGridItem(navHostController, item, MapItemPageType.RECOMMEND)
            }
        )
    }

    // This uses the same offset-by-one mapping as the visibility log, with the reported time as
    // the record timestamp.
    TrackExposureWithThreshold(gridState) { index, time ->
        if (vm.viewStates.mapList.size > (index - 1) && (index - 1) >= 0) {
            val item = vm.viewStates.mapList[index - 1]
            val data = UploadLog(
                "MAP_BROWSE_RECORD", time.toString(),
                LogParam(item.id ?: "", MapLogPageType.RECOMMEND.type)
            )
            val json = Gson().toJson(data)
            MapBrowseLogManager.saveDataToFile(json)
        }
    }
}

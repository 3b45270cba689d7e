/*
 * Draws a home ranking screen with Jetpack Compose: four tabs above a horizontal pager, where each
 * page holds a paged, pull-to-refresh list of ranked maps for one ranking type. HomeRankListPage
 * owns one pager state that both the tab row and the pager use. The tab row reads the current page
 * to pick the highlighted tab and animates to a tapped index. The pager tells each page whether it
 * is the current one. Each RankMapList has its own view model for its type, resets its refresh
 * indicator once loading settles, and writes browse records for visible and exposed rows through
 * MapBrowseLogManager. MapRankItem draws a single ranked row.
 */
package com.sh.mdmain.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.gson.Gson
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color3CA767
import com.sh.bridge.ui.theme.color3E9279
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color51DD8D
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.TrackExposureWithThreshold
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.commondata.api.main.bean.RankMapInfo
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.CommonUtil
import com.sh.mdmain.R
import com.sh.mdmain.consts.RankingTypeEnum
import com.sh.mdmain.viewmodel.HomeRankListViewModel
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The default view model is built by Hilt with the RECOMMEND type under a fixed key, and this page
 * uses it only to dispatch its open and exit log intents.
 */
@Composable
fun HomeRankListPage(
    navHostController: NavHostController,
    isVisibility: Boolean,
    vm: HomeRankListViewModel = hiltViewModel(
        key = "HomeRankListViewModel",
        creationCallback = { it: HomeRankListViewModel.HomeRankingListViewModelFactory ->
            it.create(RankingTypeEnum.RECOMMEND)
        }),
) {
    // Keyed on isVisibility, so the open log fires on the first composition while visible and
    // again each time visibility turns back to true, never on becoming hidden.
    LaunchedEffect(isVisibility) {
        if (isVisibility) {
            vm.dispatch(ReportLogIntent("HOME_RANK_OPEN"))
        }
    }
    // Keyed on Unit, so the exit log fires once, when the page leaves composition. It does not
    // fire when isVisibility goes false, so several opens can pair with a single exit.
    DisposableEffect(Unit) {
        onDispose {
            vm.dispatch(ReportLogIntent("HOME_RANK_EXIT"))
        }
    }
    // Titles, icons and the pager's when-branches are matched by index 0..3. All three
    // must keep the same order and length.
    val list = listOf("推荐榜", "人气榜", "飙升榜", "新图榜")
    val icons = listOf(
        R.mipmap.main_ic_rank_recommend,
        R.mipmap.main_ic_rank_popularity,
        R.mipmap.main_ic_rank_surge,
        R.mipmap.main_ic_rank_new,
    )
    // The lambda gives the page count, and it must stay equal to the size of list and icons, or
    // the tab indices and pager pages drift apart.
    val state = rememberPagerState { 4 }
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        VerticalSpace(12.dp)
        // coerceIn keeps the selected index inside 0..list.size-1. The empty indicator and divider
        // lambdas remove the default underline and divider, so the gradient behind each tab is the
        // only sign of selection.
        TabRow(state.currentPage.coerceIn(0, list.size - 1), Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth(),
            Color.Transparent,
            indicator = {

            }, divider = {

            }) {
            list.forEachIndexed { index, title ->
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // The selected tab gets a gradient from color3E9279 to color3CA767. Other tabs
                    // get color777777 at both stops, which paints a flat grey pill.
                    Row(modifier = Modifier
                        .height(23.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    if (state.currentPage.coerceIn(
                                            0, list.size - 1
                                        )
                                    == index
                                    ) color3E9279 else color777777,
                                    if (state.currentPage.coerceIn(
                                            0, list.size - 1
                                        )
                                    == index
                                    ) color3CA767 else color777777
                                )
                            )
                        )
                        .shSingleClickable {
                            // animateScrollToPage is a suspend function, so it runs in the scope
                            // remembered by this composition rather than directly in the click
                            // handler.
                            scope.launch {
                                state.animateScrollToPage(index)
                            }
                        }
                        .padding(horizontal = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        ShIcon(
                            painter = painterResource(id = icons[index])
                        )
                        HorizontalSpace(6.dp)
                        Text(
                            text = title, color = Color.White, fontSize = 12.sp
                        )
                    }
                }
            }
        }
        // Each page gets isVisibility true only when it equals state.currentPage, which drives the
        // per-tab open logs and visible-item records. A page index outside 0..3 renders nothing.
        HorizontalPager(
            modifier = Modifier.fillMaxSize(), state = state
        ) { page ->
            when (page) {
                0 -> {
                    RankMapList(navHostController, state.currentPage == 0, RankingTypeEnum.RECOMMEND)
                }

                1 -> {
                    RankMapList(
                        navHostController, state.currentPage == 1, RankingTypeEnum.POPULARITY
                    )
                }

                2 -> {
                    RankMapList(navHostController, state.currentPage == 2, RankingTypeEnum.SURGE)
                }

                3 -> {
                    RankMapList(navHostController, state.currentPage == 3, RankingTypeEnum.NEW)
                }
            }
        }
    }
}

/**
 * The view model key includes type.type, so each ranking type gets its own instance and keeps its
 * own paging data across tab switches.
 */
@Composable
fun RankMapList(
    navController: NavHostController,
    isVisibility: Boolean,
    type: RankingTypeEnum,
    vm: HomeRankListViewModel = hiltViewModel(
        key = "HomeRankListViewModel_${type.type}",
        creationCallback = { it: HomeRankListViewModel.HomeRankingListViewModelFactory ->
            it.create(type)
        }),
) {
    // items is shared by the refresh effect, the list, the open-time browse records and the
    // exposure callback below.
    val items = vm.viewStates.pagingData.collectAsLazyPagingItems()
    // 下拉刷新
    val state = rememberPullToRefreshState()
    val refresh = items.loadState.refresh
    // Restarts whenever the refresh LoadState changes. Once it is NotLoading or Error, the effect
    // waits 500 ms and then returns the indicator to Default; while Loading it does nothing. If
    // the state changes again within those 500 ms, the pending reset is cancelled and the effect
    // starts over.
    LaunchedEffect(refresh) {
        if (items.loadState.refresh is LoadState.NotLoading || items.loadState.refresh is LoadState.Error) {
            delay(500)
            state.updateRefreshState(RefreshIndicatorState.Default)
        }
    }
    // One list state is passed to LoadMoreLayout, read by the open effect for visible items, and
    // watched by TrackExposureWithThreshold.
    val listState = rememberLazyListState()
    // When the tab becomes visible, this logs the open, waits 200 ms so the list can lay out, and
    // then writes one browse record per visible row. The itemCount check skips rows past the
    // loaded count: with 5 rows visible and 3 loaded, only indices 0..2 are recorded.
    LaunchedEffect(isVisibility) {
        if (!isVisibility) return@LaunchedEffect
        // These when expressions have no else branch, so they must cover every RankingTypeEnum
        // value. The same type-to-key and type-to-pageType mappings repeat below and must be kept
        // in step.
        val tabKey = when (type) {
            RankingTypeEnum.RECOMMEND -> "HOME_RANK_RECOMMEND"
            RankingTypeEnum.POPULARITY -> "HOME_RANK_POPULARITY"
            RankingTypeEnum.SURGE -> "HOME_RANK_SURGE"
            RankingTypeEnum.NEW -> "HOME_RANK_NEW_MAP"
        }
        vm.dispatch(ReportLogIntent("${tabKey}_OPEN"))
        delay(200)
        listState.layoutInfo.visibleItemsInfo.forEach { itemInfo ->
            if (items.itemCount > itemInfo.index) {
                val pageType = when (type) {
                    RankingTypeEnum.RECOMMEND -> MapLogPageType.RANK_RECOMMEND.type
                    RankingTypeEnum.POPULARITY -> MapLogPageType.RANK_POPULARITY.type
                    RankingTypeEnum.SURGE -> MapLogPageType.RANK_SURGE.type
                    RankingTypeEnum.NEW -> MapLogPageType.RANK_NEW_MAP.type
                }
                // A null item gives an empty mapId. The time here is the current clock, unlike the
                // exposure path, which uses the time the callback supplies.
                val data = items[itemInfo.index]
                val logEntity = UploadLog(
                    "MAP_BROWSE_RECORD",
                    time = System.currentTimeMillis().toString(),
                    props = LogParam(mapId = data?.id ?: "", pageType = pageType)
                )
                // Each record is serialized to JSON with a new Gson instance and handed to
                // MapBrowseLogManager to be saved to a file.
                MapBrowseLogManager.saveDataToFile(Gson().toJson(logEntity))
            }
        }
    }
    // Fires only when this page leaves composition, for example when the pager drops it, and not
    // when the tab merely stops being current.
    DisposableEffect(Unit) {
        onDispose {
            val tabKey = when (type) {
                RankingTypeEnum.RECOMMEND -> "HOME_RANK_RECOMMEND"
                RankingTypeEnum.POPULARITY -> "HOME_RANK_POPULARITY"
                RankingTypeEnum.SURGE -> "HOME_RANK_SURGE"
                RankingTypeEnum.NEW -> "HOME_RANK_NEW_MAP"
            }
            vm.dispatch(ReportLogIntent("${tabKey}_EXIT"))
        }
    }
    // items.refresh() moves the refresh LoadState to Loading. The effect above resets the
    // indicator when that load finishes or fails.
    PullToRefreshLayout(Modifier, state, onRefresh = {
        items.refresh()
    }) {
        LoadMoreLayout(modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxSize(), lazyPagingItems = items, state = listState) { index, data ->
            val pageType = when (type) {
                RankingTypeEnum.RECOMMEND -> MapLogPageType.RANK_RECOMMEND.type
                RankingTypeEnum.POPULARITY -> MapLogPageType.RANK_POPULARITY.type
                RankingTypeEnum.SURGE -> MapLogPageType.RANK_SURGE.type
                RankingTypeEnum.NEW -> MapLogPageType.RANK_NEW_MAP.type
            }
            // The click event name and these mapId and pageType pairs go to shSingleClickable
            // together with the navigation action. A null id navigates with an empty string.
            val map = mutableMapOf("mapId" to data.id, "pageType" to pageType)
            Column(modifier = Modifier
                .fillMaxWidth()
                .shSingleClickable("MAP_ITEM_CLICK", map) {
                    navController.navigate(
                        CreateRouteUtils.mapDetail(data.id ?: "")
                    )
                }) {
                // The first row gets no top gap. Every row ends with 12 dp and a divider whose 50
                // dp start inset matches the width of the rank column in MapRankItem.
                if (index != 0) VerticalSpace(12.dp)
                MapRankItem(index, data)
                VerticalSpace(12.dp)
                HorizontalDivider(
                    Modifier.padding(start = 50.dp, end = 17.dp),
                    color = ZjmsPlatformTheme.colors.line
                )
            }
        }
    }
    // The callback receives a row index and a timestamp in milliseconds, and that timestamp
    // becomes the record's time. Indices at or past itemCount are ignored.
    TrackExposureWithThreshold(listState) { index, timeMillis ->
        if (items.itemCount > index) {
            val pageType = when (type) {
                RankingTypeEnum.RECOMMEND -> MapLogPageType.RANK_RECOMMEND.type
                RankingTypeEnum.POPULARITY -> MapLogPageType.RANK_POPULARITY.type
                RankingTypeEnum.SURGE -> MapLogPageType.RANK_SURGE.type
                RankingTypeEnum.NEW -> MapLogPageType.RANK_NEW_MAP.type
            }
            val data = items[index]
            val logEntity = UploadLog(
                "MAP_BROWSE_RECORD",
                time = timeMillis.toString(),
                props = LogParam(mapId = data?.id ?: "", pageType = pageType)
            )
            MapBrowseLogManager.saveDataToFile(Gson().toJson(logEntity))
        }
    }
}


/**
 * index is zero-based. Rows 0–2 show medal icons, and later rows show index + 1, so index 3 shows
 * "4".
 */
@Composable
fun MapRankItem(index: Int, item: RankMapInfo) {
    Box(
        modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top
        ) {
            // The rank column is 50 dp wide, lining up with the divider inset. Its height follows
            // the map icon: 46 dp in landscape and 52 dp otherwise.
            Box(
                modifier = Modifier
                    .width(50.dp)
                    .height(if (CommonUtil.isLandscape()) 46.dp else 52.dp),
                contentAlignment = Alignment.TopStart
            ) {
                if (index < 3) {
                    // The first medal is 22 dp wide and the second and third are 25 dp, all 19 dp
                    // high and centred in the column.
                    ShIcon(
                        painter = painterResource(
                            id = when (index) {
                                0 -> com.sh.bridge.R.mipmap.main_ic_rank_first
                                1 -> com.sh.bridge.R.mipmap.main_ic_rank_second
                                else -> com.sh.bridge.R.mipmap.main_ic_rank_third
                            }
                        ), modifier = Modifier
                            .height(19.dp)
                            .width(if (index == 0) 22.dp else 25.dp)
                            .align(Alignment.Center)
                    )
                } else {
                    Text(
                        text = (index + 1).toString(),
                        modifier = Modifier
                            .align(Alignment.Center),
                        color = ZjmsPlatformTheme.colors.text3Color,
                        fontSize = if (CommonUtil.isLandscape()) 14.sp else 18.sp,
                    )
                }
                // A zero trend draws nothing. A positive trend shows the up icon in colorFE6256,
                // and a negative one shows the down icon in color49A972 with its magnitude, so −3
                // shows a down arrow and "3".
                if (item.rankTrend != 0) {
                    Row(Modifier.align(Alignment.BottomCenter), verticalAlignment = Alignment.CenterVertically) {
                        ShIcon(
                            painterResource(if (item.rankTrend > 0) R.mipmap.main_ic_rank_up else R.mipmap.main_ic_rank_down),
                            Modifier.size(7.dp, 4.dp)
                        )
                        HorizontalSpace(4.dp)
                        Text(
                            text = abs(item.rankTrend).toString(),
                            color = if (item.rankTrend > 0) colorFE6256 else color49A972,
                            fontSize = 12.sp
                        )
                    }
                }
            }
            // The icon URL is built by FileUrlUtil.joinUrl from item.icon and cropped to a square
            // with rounded corners, sized like the rank column.
            ShImage(
                FileUrlUtil.joinUrl(item.icon),
                modifier = Modifier
                    .size(if (CommonUtil.isLandscape()) 46.dp else 52.dp)
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop
            )
            HorizontalSpace(9.dp)
            Column {
                VerticalSpace(8.dp)
                // A null name shows as an empty string. The text is 12 sp in landscape and 14 sp
                // otherwise.
                Text(
                    text = item.name ?: "",
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = if (CommonUtil.isLandscape()) 12.sp else 14.sp,
                )
                VerticalSpace(8.dp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ShIcon(
                        painter = painterResource(com.sh.bridge.R.mipmap.game_ic_map_list_score),
                        Modifier
                            .align(Alignment.CenterVertically)
                            .width(12.dp)
                            .height(11.dp)
                    )
                    HorizontalSpace(4.dp)
                    // A null score or one at or below 0.0 shows "暂无评分". Otherwise the Double
                    // prints as is, so 4.5 shows "4.5" and 4.0 shows "4.0".
                    Text(
                        text = if ((item.averageScore ?: 0.0) > 0.0) "${item.averageScore}" else "暂无评分",
                        color = color51DD8D,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        fontSize = 12.sp
                    )
                    HorizontalSpace(10.dp)
                    // Tags are joined with " · ", so ["a", "b"] becomes "a · b". A null list shows
                    // nothing.
                    Text(
                        text = item.tagsList?.joinToString(" · ") ?: "",
                        color = ZjmsPlatformTheme.colors.text3Color,
                        fontSize = 10.sp,
                    )
                }

            }


        }
        // This row sits on top of the main Row in the outer Box, aligned to the top end. The 8 dp
        // top padding matches the space above the name.
        Row(modifier = Modifier
            .padding(top = 8.dp)
            .align(Alignment.TopEnd), verticalAlignment = Alignment.Top) {
            ShIcon(
                painter = painterResource(R.mipmap.main_ic_rank_hot),
                modifier = Modifier
                    .size(11.dp, 15.dp)
                    .align(Alignment.CenterVertically)
            )
            HorizontalSpace(4.dp)
            // A null popularity counts as 0. Anything below 500 shows "<500", so 499 shows "<500"
            // and 500 shows "500".
            Text(
                text = if ((item.popularityScore ?: 0) < 500) "<500" else "${item.popularityScore ?: ""}",
                modifier = Modifier.align(Alignment.CenterVertically),
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 12.sp
            )
            HorizontalSpace(16.dp)
        }
    }
}

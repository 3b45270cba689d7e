/*
 * Shows a paged grid of maps under a horizontal row of map-type chips, two sort buttons and a tag
 * dropdown. Every choice goes to AllMapViewModel as an AllMapIntent, and the active filters are
 * read back from vm.viewStates for highlighting. Paged items from vm.page feed LoadMoreGridLayout.
 * Pull-to-refresh and the view model's refresh flag both end in state.refresh(). An outside filter
 * request raises one of two scroll flags, which MapTypes acts on and clears through
 * onScrollComplete. Browse records are saved as JSON UploadLog entries through
 * MapBrowseLogManager, both when the page becomes current and from exposure tracking.
 */
package com.sh.mdmap.ui.page

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.gson.Gson
import com.sh.baseui.AutoSize
import com.sh.baseui.loadmore.LoadMoreGridLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.consts.MapType
import com.sh.bridge.consts.MapTypeResource
import com.sh.bridge.ktx.toPx
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.NewSVGAImage
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color3CA767
import com.sh.bridge.ui.theme.color3E9279
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color787878
import com.sh.bridge.ui.theme.color919191
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.TrackExposureWithThreshold
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.commondata.api.map.bean.AllMapInfo
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.AllMapIntent
import com.sh.mdmap.viewmodel.AllMapViewModel
import kotlinx.coroutines.delay

/**
 * needChangeFilter is a LaunchedEffect key, so a request is handled only when the value changes;
 * the caller has to set it back to false after onFilterComplete, or a second true request will not
 * run the effect again.
 */
@Composable
fun AllMapPage(
    navHostController: NavHostController,
    vm: AllMapViewModel = hiltViewModel(),
    isCurrentPage: Boolean,
    needChangeFilter: Boolean = false,
    type: MapType? = null,
    tag: String? = null,
    isNew: Boolean = true,
    onFilterComplete: () -> Unit
) {
    // Reading state[index] further down goes through LazyPagingItems, so Paging counts it as an
    // access of that position; it can return null while the slot is still a placeholder.
    val state = vm.page.collectAsLazyPagingItems()
    // The indicator state the pull-to-refresh layout reads; the refresh LoadState effect below
    // puts it back to Default.
    val allState = rememberPullToRefreshState()
    // scrollToEnd and scrollToBeginning are one-shot flags: the filter effect sets them and
    // MapTypes clears both through onScrollComplete once its animation finishes, so the same flag
    // can fire again later.
    val scrollToEnd = remember { mutableStateOf(false) }
    val scrollToBeginning = remember { mutableStateOf(false) }

    val listState = rememberLazyGridState()

    // Log browse records for the items already visible when the page becomes visible
    LaunchedEffect(isCurrentPage) {
        if (isCurrentPage) {
            // If isCurrentPage turns false during this 200 ms wait, the effect is cancelled and
            // nothing is logged.
            delay(200)
            listState.layoutInfo.visibleItemsInfo.forEach { itemInfo ->
                if (state.itemCount > itemInfo.index) {
                    // A null item still produces a record, with an empty mapId.
                    val item = state[itemInfo.index]
                    // Uses the current wall-clock milliseconds as the record time, whereas the
                    // exposure tracker below supplies its own time.
                    val logData = UploadLog(
                        "MAP_BROWSE_RECORD",
                        System.currentTimeMillis().toString(),
                        LogParam(
                            item?.mapId.orEmpty(),
                            MapLogPageType.ALL_GAME.type
                        )
                    )
                    MapBrowseLogManager.saveDataToFile(
                        Gson().toJson(logData)
                    )
                }
            }
        }
    }

    // Runs each time the refresh LoadState changes. A Loading state leaves the indicator alone;
    // NotLoading or Error resets it after 500 ms.
    LaunchedEffect(state.loadState.refresh) {
        if (state.loadState.refresh is LoadState.NotLoading || state.loadState.refresh is LoadState.Error) {
            delay(500)
            allState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    // RefreshComplete is dispatched right after starting the refresh. Because the effect is keyed
    // on the flag, the flag has to become false before another true can trigger it again.
    LaunchedEffect(vm.viewStates.refresh) {
        if (vm.viewStates.refresh) {
            state.refresh()
            vm.dispatch(AllMapIntent.RefreshComplete)
        }
    }

    LaunchedEffect(needChangeFilter) {
        if (needChangeFilter) {
            if (type != null) {
                // Finds the position of the entry whose type code matches. If none matches,
                // indexOf(null) returns -1, which takes the scroll-to-beginning branch. Example: a
                // type at entries position 3 gives 3 > 2, so the chip row scrolls to its end.
                val index = MapType.entries.indexOf(
                    MapType.entries.firstOrNull { it.type == type.type }
                )
                if (index > 2) {
                    scrollToEnd.value = true
                } else {
                    scrollToBeginning.value = true
                }
            } else {
                scrollToBeginning.value = true
            }

            // onFilterComplete is called straight after the dispatch, not after the filtered page
            // has loaded.
            vm.dispatch(AllMapIntent.Filter(type?.type, tag, isNew))
            onFilterComplete()
        }
    }

    // Opens the tag popup. The Box click sets it; dismissing the popup or picking a tag clears it.
    val expanded = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(10.dp)
        // The chip for null means no type filter; ChangeType receives either null or the chosen
        // MapType's type code.
        MapTypes(
            scrollToFirst = scrollToBeginning.value,
            scrollToLast = scrollToEnd.value,
            onScrollComplete = {
                scrollToEnd.value = false
                scrollToBeginning.value = false
            },
            selectType = vm.viewStates.type,
            onSelectType = { type ->
                vm.dispatch(
                    AllMapIntent.ChangeType(type)
                )
            }
        )
        VerticalSpace(18.dp)

        Row(
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The two sort buttons send ChangeSort(true) and ChangeSort(false). Each is
            // highlighted from its own view-state flag, newestListed or popularityHighest.
            HorizontalButton(
                text = "最新上架",
                modifier = Modifier
                    .width(60.dp)
                    .height(20.dp),
                backgroundColor = if (vm.viewStates.newestListed) color3CA767 else color787878,
                contentColor = if (vm.viewStates.newestListed) color3E9279 else color787878,
                textColor = Color.White,
                textSize = 12.sp,
                radius = 10.dp
            ) {
                vm.dispatch(AllMapIntent.ChangeSort(true))
            }
            HorizontalSpace(7.dp)
            HorizontalButton(
                text = "最受欢迎",
                modifier = Modifier
                    .width(60.dp)
                    .height(20.dp),
                backgroundColor = if (vm.viewStates.popularityHighest) color3CA767 else color787878,
                contentColor = if (vm.viewStates.popularityHighest) color3E9279 else color787878,
                textColor = Color.White,
                textSize = 12.sp,
                radius = 10.dp
            ) {
                vm.dispatch(AllMapIntent.ChangeSort(false))
            }
            FullScreenHorizontalSpace()
            Box(
                modifier = Modifier
                    .width(74.dp)
                    .height(20.dp)
                    .shSingleClickable {
                        expanded.value = true
                    }
            ) {
                // Label rules: if the matching tag has a null code, the default label is shown. If
                // it has a null name, the label is empty. If nothing matches or mapTags is null,
                // the default label is shown. Example: with tags null and a null-code entry in the
                // list, that entry matches and the default label appears.
                HorizontalButton(
                    text = vm.viewStates.mapTags?.firstOrNull {
                        it.code == vm.viewStates.tags
                    }?.let { if (it.code == null) "地图风格" else it.name ?: "" }
                        ?: "地图风格",
                    modifier = Modifier
                        .fillMaxSize(),
                    backgroundColor = if (vm.viewStates.tags != null) color3CA767 else color787878,
                    contentColor = if (vm.viewStates.tags != null) color3E9279 else color787878,
                    textColor = Color.White,
                    textSize = 12.sp,
                    radius = 10.dp
                )
                ShIcon(
                    painter = painterResource(if (expanded.value) R.mipmap.game_ic_all_map_arrow_up else R.mipmap.game_ic_all_map_arrow_down),
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .width(6.dp)
                        .height(5.dp)
                        .align(Alignment.CenterEnd)
                )

                if (expanded.value) {
                    // The y offset is 20.dp converted to pixels, the same height as the
                    // surrounding Box, so the popup opens just below the button. With focusable
                    // set, touches outside the popup and the back key reach onDismissRequest.
                    Popup(
                        alignment = Alignment.TopCenter,
                        offset = IntOffset(0, 20.dp.toPx()),
                        onDismissRequest = { expanded.value = false },
                        properties = PopupProperties(focusable = true)
                    ) {
                        AutoSize {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(ZjmsPlatformTheme.colors.contentBackground),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                VerticalSpace(12.dp)

                                // If mapTags is null, the popup shows only its two vertical
                                // spacers.
                                vm.viewStates.mapTags?.let { tags ->
                                    LazyVerticalGrid(
                                        GridCells.Fixed(5),
                                        modifier = Modifier
                                            .fillMaxWidth(),
                                        contentPadding = PaddingValues(horizontal = 24.dp),
                                        verticalArrangement = Arrangement.spacedBy(12.dp),
                                        horizontalArrangement = Arrangement.spacedBy(7.dp)
                                    ) {
                                        // Picking a tag keeps the current type and passes
                                        // newestListed as the isNew argument of Filter. A tag with
                                        // a null code clears the tag filter.
                                        items(tags) { tagInfo ->
                                            Text(
                                                text = tagInfo.name.orEmpty(),
                                                modifier = Modifier.shSingleClickable {
                                                    vm.dispatch(
                                                        AllMapIntent.Filter(
                                                            vm.viewStates.type,
                                                            tagInfo.code,
                                                            vm.viewStates.newestListed
                                                        )
                                                    )
                                                    expanded.value = false
                                                },
                                                color = if (tagInfo.code == vm.viewStates.tags) color3CA767 else ZjmsPlatformTheme.colors.text1Color,
                                                fontSize = 12.sp
                                            )
                                        }
                                    }
                                }

                                VerticalSpace(12.dp)
                            }
                        }
                    }
                }
            }
        }

        VerticalSpace(12.dp)

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .clip(RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            PullToRefreshLayout(
                pullRefreshLayoutState = allState,
                onRefresh = { state.refresh() }
            ) {
                // Empty also shows during the first load, before any page arrives, since itemCount
                // is still 0 then.
                if (state.itemCount == 0) {
                    Empty()
                } else {
                    LoadMoreGridLayout(
                        state = listState,
                        lazyPagingItems = state,
                        contentPadding = PaddingValues(horizontal = 17.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) { _, item ->
                        MapItem(item) {
                            navHostController.navigate(
                                CreateRouteUtils.mapDetail(
                                    item.mapId.orEmpty()
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    // Logs an exposure only while this page is current and the index is inside the loaded item
    // count, with the time value the tracker passes in.
    TrackExposureWithThreshold(listState) { index, time ->
        if (state.itemCount > index && isCurrentPage) {
            val item = state[index]
            val logData = UploadLog(
                "MAP_BROWSE_RECORD",
                time.toString(),
                LogParam(
                    item?.mapId.orEmpty(),
                    MapLogPageType.ALL_GAME.type
                )
            )
            MapBrowseLogManager.saveDataToFile(
                Gson().toJson(logData)
            )
        }
    }
}

/**
 * Each LaunchedEffect animates the scroll first and then calls onScrollComplete, which clears both
 * flags in the caller. If both flags were set at once, whichever animation finishes first clears
 * them. The leading chip stands for no filter and sends null.
 */
@Composable
private fun MapTypes(
    scrollToFirst: Boolean = false,
    scrollToLast: Boolean = false,
    onScrollComplete: () -> Unit,
    selectType: Int?,
    onSelectType: (Int?) -> Unit
) {
    val state = rememberScrollState()
    LaunchedEffect(scrollToLast) {
        if (scrollToLast) {
            // maxValue is the scroll range known after the row is laid out, so this scrolls all
            // the way to the last chip.
            state.animateScrollTo(state.maxValue)
            onScrollComplete()
        }
    }
    LaunchedEffect(scrollToFirst) {
        if (scrollToFirst) {
            state.animateScrollTo(0)
            onScrollComplete()
        }
    }

    Row(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .horizontalScroll(state),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.Top
    ) {
        MapTypeTag(
            icon = com.sh.bridge.R.mipmap.game_icon_map_type_all,
            iconSize = DpSize(12.dp, 12.dp),
            type = null,
            isSelected = selectType == null
        ) {
            onSelectType(null)
        }
        MapType.entries.forEach {
            // Matches a resource entry by type code. Any MapType with no resource entry gets the
            // icon and all-map icon size of MapTypeResource.OTHER.
            val mapType = MapTypeResource.entries.firstOrNull { type ->
                type.type.type == it.type
            } ?: MapTypeResource.OTHER
            MapTypeTag(
                icon = mapType.icon,
                iconSize = mapType.iconSizeAllMap,
                type = it,
                isSelected = (selectType != null && selectType == it.type)
            ) { type ->
                onSelectType(type?.type)
            }
        }
    }
}

/**
 * Draws one bordered chip. A null type shows the default text and passes null back through
 * tagClick.
 */
@Composable
private fun MapTypeTag(
    @DrawableRes icon: Int,
    iconSize: DpSize,
    type: MapType?,
    isSelected: Boolean = false,
    tagClick: (type: MapType?) -> Unit
) {
    Row(
        modifier = Modifier
            .height(20.dp)
            .border(
                width = 1.dp,
                color = if (isSelected) color49A984 else color919191,
                shape = RoundedCornerShape(3.dp)
            )
            .shSingleClickable {
                tagClick(type)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpace(6.dp)
        ShIcon(
            painter = painterResource(icon),
            modifier = Modifier
                .size(iconSize)
        )
        HorizontalSpace(5.dp)
        Text(
            text = type?.text ?: "全部",
            color = if (isSelected) Color.White else colorAEAEAE,
            fontSize = 12.sp
        )
        HorizontalSpace(13.dp)
    }
}

/**
 * The click handler records a tracked event carrying mapId and the page type, then calls itemClick
 * with mapId, or an empty string when mapId is null.
 */
@Composable
private fun MapItem(map: AllMapInfo, itemClick: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ZjmsPlatformTheme.colors.cardBackground2,
                shape = RoundedCornerShape(7.dp)
            )
            .clip(RoundedCornerShape(7.dp))
            .shSingleClickable(
                "MAP_ITEM_CLICK",
                mutableMapOf(
                    "mapId" to map.mapId,
                    "pageType" to MapItemPageType.ALL_GAME
                )
            ) { itemClick(map.mapId.orEmpty()) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ShImage(
            url = FileUrlUtil.joinUrl(map.iconUrl),
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(550f / 310f)
                .clip(RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp)),
            contentScale = ContentScale.Crop
        )
        Text(
            text = map.name.orEmpty(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 7.dp)
                .padding(top = 10.dp),
            color = ZjmsPlatformTheme.colors.text1Color,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 7.dp, end = 7.dp, top = 8.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShIcon(
                painter = painterResource(R.mipmap.game_ic_map_hot),
                modifier = Modifier
                    .size(
                        width = 8.dp,
                        height = 11.dp
                    )
            )
            HorizontalSpace(7.dp)
            Text(
                text = map.popularityScore.let {
                    // A null score counts as 0. Example: null or 499 shows "<500", while 500 shows
                    // "500".
                    if ((it ?: 0) < 500) "<500" else "$it"
                },
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 10.sp
            )

            FullScreenHorizontalSpace()

            // The badge appears only when isNew is exactly true; a null value hides it.
            if (map.isNew == true) {
                NewSVGAImage(
                    modifier = Modifier
                        .size(width = 18.dp, height = 8.dp)
                )
            }
        }
    }
}

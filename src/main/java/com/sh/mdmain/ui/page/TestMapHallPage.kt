/*
 * Shows a pull-to-refresh, load-more list of test maps, with an optional horizontal row of
 * upcoming maps in the list header, and records map browse logs. All data is read from
 * vm.viewStates, and every user action goes back to the view model as a dispatched intent:
 * InitDataIntent on refresh, GetMaps(false) for the next page, ReserveSuccess after a reservation
 * and ResetRefresh once a refresh has finished. Browse records are built as UploadLog objects,
 * turned into JSON with Gson and passed to MapBrowseLogManager.saveDataToFile from two places. The
 * first is when the page becomes visible, for the items already on screen, and the second is the
 * exposure tracker bound to the same list state. Both places map lazy-list indexes to mapList
 * positions by subtracting one, so lazy index 0 is treated as the header slot.
 */
package com.sh.mdmain.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.NewSVGAImage
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color4482AE
import com.sh.bridge.ui.theme.color46B7B6
import com.sh.bridge.ui.theme.color56A3C0
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.TrackExposureWithThreshold
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.mdmain.ui.navigation.ModuleComposeEntryPoint
import com.sh.mdmain.viewmodel.TestMapHallIntent
import com.sh.mdmain.viewmodel.TestMapHallViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay

/**
 * isVisibility defaults to isPage, so a caller that passes only isPage gets the visibility-driven
 * exposure logging whenever isPage is true. vm is resolved through Hilt unless a caller supplies
 * one.
 */
@Composable
fun TestMapHallPage(
    navHostController: NavHostController,
    vm: TestMapHallViewModel = hiltViewModel(),
    isPage: Boolean,
    isVisibility: Boolean = isPage
) {
    // Keyed on Unit, so this effect is set up once per entry into composition. Its onDispose runs
    // only when the page leaves composition: it first clears the shared exposure map and then
    // calls saveDataToFile with no argument.
    DisposableEffect(Unit) {
        onDispose {
            MapBrowseLogManager.exposureListMap.clear()
            MapBrowseLogManager.saveDataToFile()
        }
    }
    val refreshState = rememberPullToRefreshState()
    // The effect is keyed on the flag itself, so it restarts each time refreshComplete changes. It
    // acts only when the new value is true. If the key changes again during the 500 ms delay, the
    // coroutine is cancelled, and neither the indicator reset nor ResetRefresh happens.
    LaunchedEffect(vm.viewStates.refreshComplete) {
        if (vm.viewStates.refreshComplete) {
            delay(500)
            refreshState.updateRefreshState(RefreshIndicatorState.Default)
            vm.dispatch(TestMapHallIntent.ResetRefresh)
        }
    }
    // This single list state is shared by LoadMoreLayout, the visibility effect and
    // TrackExposureWithThreshold, so all three see the same scroll position and visible items.
    val listState = rememberLazyListState()
    val firstVisibleIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    val context = LocalContext.current
    // Looks up the Hilt entry point from the application context on every recomposition. It is
    // used only for the reserve call through mapEntry().testReserve.
    val entryPoint = EntryPointAccessors.fromApplication(
        context,
        ModuleComposeEntryPoint::class.java
    )

    // Restarts only when isVisibility changes, and does work only on a change to true. Hiding and
    // showing the page again therefore reports the open log and re-logs the visible items each
    // time.
    LaunchedEffect(isVisibility) {
        if (isVisibility) {
            // 测试大厅曝光
            vm.dispatch(ReportLogIntent("TEST_MAP_HALL_OPEN"))
            // This local holds the visible item infos.
            val visibleItems = listState.layoutInfo.visibleItemsInfo
            // Reads visibleItemsInfo once, when the effect starts. If the list has not been laid
            // out yet, this list is empty and no browse records are written for this visibility
            // change.
            visibleItems.forEach {
                // Example: lazy item 3 maps to mapList[2], and lazy item 0 gives -1 and is skipped
                // by the check below.
                val index = it.index - 1
                // The bounds check drops the header slot and any footer or stale visible entry
                // whose index falls outside the current mapList.
                if (vm.viewStates.mapList.size > index && index >= 0) {
                    val data = vm.viewStates.mapList[index]
                    // A map with a null id is still logged, with an empty-string id.
                    val mapId = data.id ?: ""
                    // The record is stamped with the current wall-clock time in milliseconds, held
                    // as a string. The tracker further down uses the time it is given instead.
                    val uploadLog = UploadLog(
                        "MAP_BROWSE_RECORD",
                        System.currentTimeMillis().toString(),
                        LogParam(mapId, MapLogPageType.TEST_MAP.type)
                    )
                    // Each record is serialized on its own and saved as a separate saveDataToFile
                    // call.
                    val newRowsJson = Gson().toJson(uploadLog)
                    MapBrowseLogManager.saveDataToFile(newRowsJson)
                }
            }
        }
    }
    // Pulling dispatches InitDataIntent. The indicator goes back to its default state only through
    // the refreshComplete effect above, not here.
    PullToRefreshLayout(
        pullRefreshLayoutState = refreshState,
        onRefresh = {
            vm.dispatch(InitDataIntent())
        },
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            VerticalSpace(16.dp)
            // loadMore asks for the next page with GetMaps(false). isLoading and hasNext come
            // straight from the view state, and the empty slot shows EmptyPage.
            LoadMoreLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ZjmsPlatformTheme.colors.contentBackground),
                items = vm.viewStates.mapList,
                state = listState,
                isLoading = vm.viewStates.isLoading,
                loadMore = {
                    vm.dispatch(TestMapHallIntent.GetMaps(false))
                },
                hasNext = vm.viewStates.hasNext,
                header = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The upcoming section, including its title and spacing, is shown only
                        // when beOnlineMapList is non-null and has at least one entry.
                        if (vm.viewStates.beOnlineMapList != null && vm.viewStates.beOnlineMapList?.isNotEmpty() == true) {
                            Text(
                                text = "即将上线",
                                modifier = Modifier.padding(start = 20.dp),
                                color = Color.White,
                                fontSize = 16.sp
                            )
                            VerticalSpace(13.dp)
                            LazyRow(
                                modifier = Modifier
                                    .padding(start = 5.dp)
                                    .fillMaxWidth()
                            ) {
                                // The list is read again into a local so that the null check can
                                // smart-cast it inside the LazyRow scope.
                                val beOnlineMapList = vm.viewStates.beOnlineMapList
                                if (beOnlineMapList != null) {
                                    // The whole list, not just the current item, is passed to
                                    // beOnlineMapItem together with the navigation controller,
                                    // entry point and view model.
                                    itemsIndexed(beOnlineMapList) { _, mapInfo ->
                                        beOnlineMapItem(beOnlineMapList, mapInfo, navHostController, entryPoint, vm)
                                    }
                                }
                            }
                            VerticalSpace(34.dp)
                        }
                        // The "recent tests" title appears only when there is at least one map; an
                        // empty list leaves just the upcoming section in the header.
                        if (vm.viewStates.mapList.isNotEmpty()){
                            Text(
                                text = "最近测试",
                                modifier = Modifier.padding(start = 17.dp),
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                },
                empty = {
                    EmptyPage()
                },
                itemContent = { index, it ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(ZjmsPlatformTheme.colors.largeCardBackground)
                            .shSingleClickable(
                                logType = "MAP_ITEM_CLICK",
                                logParam = mutableMapOf(
                                    "mapId" to it.id,
                                    "pageType" to MapItemPageType.TEST_MAP.type
                                ),
                            ) {
                                // Tapping anywhere on the card logs MAP_ITEM_CLICK with the
                                // MapItemPageType value and opens the detail route, with the id
                                // placed straight into the path.
                                navHostController.navigate("/map/MapDetail/${it.id}")
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        VerticalSpace(10.dp)
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 17.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            ShImage(
                                url = FileUrlUtil.joinUrl(it.advertiseImg),
                                modifier = Modifier
                                    .size(113.dp, 64.dp)
                                    .clip(RoundedCornerShape(7.dp)),
                                contentScale = ContentScale.Crop
                            )
                            HorizontalSpace(12.dp)
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = it.name ?: "",
                                    color = ZjmsPlatformTheme.colors.text1Color,
                                    fontSize = 14.sp
                                )
                                VerticalSpace(6.dp)
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    if (!it.tags.isNullOrEmpty()) {
                                        // Only the first two tags are shown. Example: tags [A, B,
                                        // C] give "A  |  B", and [A] gives "A". The !! calls rely
                                        // on the isNullOrEmpty check just above.
                                        val tagString = if (it.tags!!.size > 1) {
                                            "${it.tags!![0].name}  |  ${it.tags!![1].name}"
                                        } else {
                                            it.tags!![0].name
                                        }
                                        // A tag whose name is null shows as an empty string.
                                        Text(
                                            text = tagString ?: "",
                                            color = ZjmsPlatformTheme.colors.text3Color,
                                            fontSize = 10.sp
                                        )
                                    }
                                    FullScreenHorizontalSpace()
                                    // The badge shows only when newOne is exactly true, so null
                                    // hides it.
                                    if (it.newOne == true) {
                                        NewSVGAImage(
                                            modifier = Modifier.size(18.dp, 8.dp),
                                        )
                                    }
                                    HorizontalSpace(16.dp)
                                }
                                VerticalSpace(6.dp)
                                // The description is cut off with an ellipsis after two lines.
                                Text(
                                    text = "简介：${it.description}",
                                    color = ZjmsPlatformTheme.colors.text1Color,
                                    fontSize = 10.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                )
                            }
                        }
                        VerticalSpace(10.dp)
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            HorizontalSpace(17.dp)
                            Text(
                                text = "剩余资格：${it.remainTestCount}",
                                color = color56A3C0,
                                fontSize = 12.sp
                            )
                            FullScreenHorizontalSpace()
                            // Only reserved == false gets the gradient background and an enabled
                            // click. Both true and null get the hint-colour background and have
                            // the click disabled, as the disable flag checks reserved != false.
                            Box(
                                modifier = (if (it.reserved == false)
                                    Modifier
                                        .width(70.dp)
                                        .height(24.dp)
                                        .background(
                                            brush = Brush.verticalGradient(
                                                colors = listOf(
                                                    commonBtnStart,
                                                    commonBtnEnd
                                                )
                                            ),
                                            shape = RoundedCornerShape(12.dp)
                                        )
                                else
                                    Modifier
                                        .width(70.dp)
                                        .height(24.dp)
                                        .background(
                                            color = ZjmsPlatformTheme.colors.textHint,
                                            shape = RoundedCornerShape(12.dp)
                                        ))
                                    .shSingleClickable(
                                        logType = "TEST_MAP_HALL_RESERVED_CLICK",
                                        disable = it.reserved != false
                                    ) {
                                        // A null id is sent as an empty string. On success, the
                                        // callback dispatches ReserveSuccess with the constant 1
                                        // and this card's mapList index, as passed in by
                                        // itemContent.
                                        entryPoint.mapEntry().testReserve(it.id ?: "") {
                                            vm.dispatch(TestMapHallIntent.ReserveSuccess(1, index))
                                        }
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // The label follows the same rule as the background: "reserve
                                // launch" only for reserved == false, and "already reserved"
                                // otherwise.
                                Text(
                                    text = if (it.reserved == false) "预约上线" else "已预约",
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                            HorizontalSpace(12.dp)
                            // This button opens the same detail route as the card. Its log
                            // parameters use MapLogPageType rather than the MapItemPageType used
                            // by the card click.
                            HorizontalButton(
                                "立即体验",
                                modifier = Modifier
                                    .width(70.dp)
                                    .height(24.dp),
                                modifierLogType = "MAP_ITEM_CLICK",
                                modifierLogParam = mutableMapOf(
                                    "mapId" to it.id,
                                    "pageType" to MapLogPageType.TEST_MAP.type
                                ),
                                edgeColor = color46B7B6,
                                cornerColor = color4482AE,
                                textSize = 14.sp,
                                textColor = Color.White,
                                edgeRaduis = 12.dp,
                                click = {
                                    navHostController.navigate("/map/MapDetail/${it.id}")
                                }
                            )
                            HorizontalSpace(17.dp)
                        }
                        VerticalSpace(12.dp)
                    }
                    if (index < vm.viewStates.mapList.size - 1) {
                        VerticalSpace(8.dp)
                    }
                },
            )
        }
    }

    // Bound to the same listState as the list. The callback receives a lazy-list index and a time
    // value, and the time is stored as the record timestamp instead of the current clock.
    TrackExposureWithThreshold(listState) { visibleIndex, time ->
        val index = visibleIndex - 1
        if (vm.viewStates.mapList.size > index && index >= 0) {
            val data = vm.viewStates.mapList[index]
            val mapId = data.id ?: ""
            val uploadLog = UploadLog(
                "MAP_BROWSE_RECORD",
                time.toString(),
                LogParam(mapId, MapLogPageType.TEST_MAP.type)
            )
            // One JSON string is saved per qualifying exposure, through the same
            // saveDataToFile(String) path used when the page becomes visible.
            val newRowsJson = Gson().toJson(uploadLog)
            MapBrowseLogManager.saveDataToFile(newRowsJson)
        }
    }
}

/*
 * Shows a paged three-column grid of maps. Above the grid sits a title bar with an optional
 * newbie-guide button, a keyword search field and two sort toggles, and a tab row filters the grid
 * by map type. Every user choice goes to AllMapViewModel as an AllMapIntent. The page reads back
 * viewStates (sort flag, selected type, refresh flag, newbie button visibility) and the paging
 * flow vm.page. Opening and closing the page are reported through ReportLogIntent, and items that
 * scroll into view are written as JSON browse records through MapBrowseLogManager.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems

import com.google.gson.Gson
import com.sh.baseui.loadmore.LoadMoreGridLayout
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.filter.InputFilter
import com.sh.baseui.textfield.filter.MaxLengthByteFilter
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.consts.MapType
import com.sh.bridge.consts.MapTypeResource
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.NewSVGAImage
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.h.H_CommonTabItemData
import com.sh.bridge.ui.component.h.H_CommonTabLayout
import com.sh.bridge.ui.component.h.H_ShCommonPage
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.bridge.ui.theme.color31FBAD
import com.sh.bridge.ui.theme.color3BC1AD
import com.sh.bridge.ui.theme.color619B9A
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.TrackExposureWithThreshold
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.AllMapIntent
import com.sh.mdmap.viewmodel.AllMapViewModel

/***
 *
 * 地图列表
 */
@Composable
fun H_MapListPage(
    navHostController: NavHostController,
    vm: AllMapViewModel = hiltViewModel()
) {
    rememberScrollState()

    // Keyed on Unit, so the open report is sent once when the page enters composition and the
    // close report once when it leaves. Each open event is paired with exactly one close, and
    // recompositions don't resend either.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("MAP_LIST_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("MAP_LIST_CLOSE"))
        }
    }

    // The grid and the exposure tracker below both read this one LazyPagingItems instance, so
    // indexes reported from lazyGridState refer to positions in lazyPagingItems.
    val lazyPagingItems = vm.page.collectAsLazyPagingItems()
    val lazyGridState = rememberLazyGridState()

    // The effect restarts only when the refresh value changes, and the inner check ignores a
    // change to false. RefreshComplete is dispatched after the refresh call. Because the key must
    // change before the effect reruns, the flag has to leave true before another true can trigger
    // a second refresh.
    LaunchedEffect(vm.viewStates.refresh) {
        if (vm.viewStates.refresh) {
            lazyPagingItems.refresh()
            vm.dispatch(AllMapIntent.RefreshComplete)
        }
    }


    H_ShCommonPage(
        controller = navHostController,
        buttonText = "RPG地图",
        sensorLogCode = "MAP_LIST_BACK_CLICK",
        customTitleBarSection = {
            if (vm.viewStates.showNewbieMapButton) {
                // Shown only when showNewbieMapButton is set. Search reads the same flag to pick
                // its start padding, so the field shifts to fill the space this button leaves.
                Image(
                    modifier = Modifier
                        .padding(start = 17.dp)
                        .requiredSize(32.dp)
                        .shSingleClickable {
                            navHostController.navigate(
                                CreateRouteUtils.newbieGuideMapPage()
                            )
                        },
                    painter = painterResource(R.mipmap.map_h_icon_newbie_guide),
                    contentDescription = ""
                )
            }
            Search(vm)
            val unselected = Modifier.background(
                Color.White.copy(alpha = 0.1f), RoundedCornerShape(10.dp)
            ).clip(
                RoundedCornerShape(10.dp)
            )
            val selected = Modifier.background(
                color00FFEA.copy(alpha = 0.1f), RoundedCornerShape(10.dp)
            ).border(
                1.dp,
                Brush.horizontalGradient(listOf(color3BC1AD, color31FBAD)),
                RoundedCornerShape(10.dp)
            ).clip(
                RoundedCornerShape(10.dp)
            )
            Box(
                modifier = Modifier.size(70.dp, 20.dp)
                    .then(if (vm.viewStates.newestListed) selected else unselected)
                    .shSingleClickable {
                        // Selects the "newest listed" sort. Both toggles pick their style from the
                        // one newestListed flag, so exactly one of them is drawn with the selected
                        // border at any time.
                        vm.dispatch(AllMapIntent.ChangeSort(true))
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "最新上架",
                    color = Color.White,
                    fontSize = 10.sp,
                )
            }
            HorizontalSpace(7.dp)
            Box(
                modifier = Modifier.size(70.dp, 20.dp)
                    .then(if (vm.viewStates.newestListed) unselected else selected)
                    .shSingleClickable {
                        // Selects the "most popular" sort by dispatching false, the opposite value
                        // from the first toggle.
                        vm.dispatch(AllMapIntent.ChangeSort(false))
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "最受欢迎",
                    color = Color.White,
                    fontSize = 10.sp,
                )
            }
            HorizontalSpace(50.dp)
        },
        pageContent = {
            VerticalSpace(5.dp)
            val list = mutableListOf(
                H_CommonTabItemData(
                    "全部",
                    painterResource(com.sh.bridge.R.mipmap.icon_h_map_all),
                    painterResource(com.sh.bridge.R.mipmap.icon_h_map_all_selected)
                )
            )
            for (v in MapType.entries) {
                // Each MapType is matched to a MapTypeResource by its type code. A type with no
                // matching resource falls back to OTHER, and its tab then takes OTHER's label and
                // icons.
                val type =
                    (MapTypeResource.entries.find { v.type == it.type.type } ?: MapTypeResource.OTHER)
                list.add(
                    H_CommonTabItemData(
                        type.type.text,
                        painterResource(type.h_icon),
                        painterResource(type.h_selectedIcon)
                    )
                )
            }
            val selected = when (vm.viewStates.type) {
                // A null type selects the "全部" tab, and so does a type whose text is found in no
                // MapType. Selection and the tab click handler both map between tabs and MapType
                // through the tab text. A clicked tab whose text matches no MapType dispatches a
                // null type, which means no type filter.
                null -> "全部"
                else -> MapType.entries.firstOrNull { it.type == vm.viewStates.type }?.text ?: "全部"
            }
            H_CommonTabLayout(
                list, selected, Modifier.padding(bottom = 50.dp),
                onTabClick = {
                    vm.dispatch(AllMapIntent.ChangeType(MapType.entries.firstOrNull { t -> t.text == it.text }?.type))
                }) {
                // The empty slot renders nothing, so an empty result shows a blank area under the
                // tabs. The item lambda ignores the index and works only with the map entry.
                LoadMoreGridLayout(
                    state = lazyGridState,
                    columnCount = 3,
                    lazyPagingItems = lazyPagingItems,
                    contentPadding = PaddingValues(start = 14.dp, end = 50.dp),
                    horizontalArrangement = Arrangement.spacedBy(11.dp),
                    verticalArrangement = Arrangement.spacedBy(15.dp),
                    empty = {}
                ) { _, v ->
                    val params = mutableMapOf("mapId" to v.mapId, "pageType" to MapLogPageType.RPG_GAME.type)
                    // Each tile is 16:9 at one third of the row width. The click logs
                    // MAP_ITEM_CLICK with the mapId and RPG_GAME page type before navigating.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(16f / 9)
                            .shSingleClickable("MAP_ITEM_CLICK",params) {
                            // A null mapId still navigates, using an empty string as the detail
                            // id.
                            navHostController.navigate(CreateRouteUtils.mapDetail(v.mapId ?: ""))
                        },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The image is clipped to 7dp corners, matching the 7dp bottom corners of
                        // the caption bar drawn over it.
                        ShImage(
                            FileUrlUtil.joinUrl(v.iconUrl),
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(7.dp))
                        )
                        // isNew is nullable, so only an explicit true shows the badge; null or
                        // false shows none.
                        if (v.isNew == true) {
                            NewSVGAImage(modifier = Modifier
                                .padding(top = 6.dp, end = 4.dp)
                                .size(18.dp, 8.dp)
                                .align(Alignment.TopEnd)
                            )
                        }
                        // A 20dp translucent caption bar aligned to the tile bottom. It holds the
                        // map name on the left and the hot icon with the popularity score on the
                        // right.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(20.dp)
                                .background(
                                    Color.Black.copy(alpha = 0.5f),
                                    RoundedCornerShape(0.dp, 0.dp, 7.dp, 7.dp)
                                )
                                .align(Alignment.BottomCenter),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            HorizontalSpace(10.dp)
                            Text(
                                v.name ?: "",
                                color = Color.White,
                                fontSize = 10.sp
                            )
                            FullScreenHorizontalSpace()
                            ShIcon(
                                painterResource(R.mipmap.icon_h_map_hot),
                                modifier = Modifier.size(8.dp, 11.dp)
                            )
                            HorizontalSpace(4.dp)
                            // A null score counts as 0, so any score below 500 is shown as "<500".
                            // For example, null or 320 gives "<500", 500 gives "500" and 1234
                            // gives "1234".
                            Text(
                                if ((v.popularityScore
                                        ?: 0) < 500
                                ) "<500" else v.popularityScore?.toString() ?: "",
                                color = Color.White,
                                fontSize = 10.sp
                            )
                            HorizontalSpace(7.dp)
                        }
                    }
                }

            }

            TrackExposureWithThreshold(lazyGridState, onExposure = {
                    firstIndex, timestamp ->
                if(lazyPagingItems.itemCount > firstIndex) {
                    // The itemCount check above keeps firstIndex inside the loaded range before
                    // indexing. Only the item at firstIndex is logged per callback, and a null
                    // item or null mapId is recorded with an empty mapId.
                    val logParam = LogParam(mapId = lazyPagingItems[firstIndex]?.mapId?: "", pageType = MapLogPageType.RPG_GAME.type);
                    // The exposure timestamp is stored as a string in the time field, with the
                    // MAP_BROWSE_RECORD type.
                    val uploadLog = UploadLog(type = "MAP_BROWSE_RECORD", time = timestamp.toString(), props = logParam)
                    // Each record is serialized with a new Gson instance and handed to
                    // MapBrowseLogManager as one JSON string.
                    MapBrowseLogManager.saveDataToFile(Gson().toJson(uploadLog))
                }
            })

        }
    )
}

/**
 * Declared on RowScope so it can use weight(1f) and take whatever title-bar width is left between
 * the newbie button and the sort toggles.
 */
@Composable
private fun RowScope.Search(model: AllMapViewModel) {
    // The typed text is held only here. The view model receives a keyword only when the IME search
    // action fires or the text is cleared, not on each keystroke.
    val state = rememberTextFieldValue()
    // The start padding is 14dp when the newbie button is shown and 63dp when it is hidden. The
    // end padding of 37dp keeps the field clear of the sort toggles.
    Row(
        modifier = Modifier
            .padding(start = if (model.viewStates.showNewbieMapButton) 14.dp else 63.dp, end = 37.dp)
            .height(24.dp)
            .weight(1f)
            .background(
                Color.White.copy(alpha = 0.1f),
                RoundedCornerShape(12.dp)
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HorizontalSpace(8.dp)
        ShIcon(
            painter = painterResource(R.mipmap.icon_h_map_search),
            modifier = Modifier.size(12.dp),
        )
        HorizontalSpace(6.dp)
        // MaxLengthByteFilter(20) and NoInputSpaceFilter apply to each edit. The Search IME action
        // dispatches the current text as typed, so submitting an empty field sends an empty
        // string, while the clear icon sends null.
        EditText(
            value = state.value,
            onValueChange = { state.value = it },
            modifier = Modifier.fillMaxHeight().weight(1f),
            textStyle = TextStyle.Default.copy(color = color619B9A, fontSize = 10.sp),
            filters = mutableListOf<InputFilter>(
                MaxLengthByteFilter(20),
                NoInputSpaceFilter()
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onSearch = {
                    model.dispatch(AllMapIntent.ChangeKeyword(state.value.text))
                }
            ),
            singleLine = true,
            cursorBrush = SolidColor(ZjmsPlatformTheme.colors.cursor),
            placeholder = {}
        )
        // The clear icon appears only while the field has text. Tapping it empties the local text
        // and dispatches a null keyword, so the list is no longer filtered by keyword.
        if (state.value.text.isNotEmpty()) {
            ShIcon(
                painter = painterResource(R.mipmap.icon_h_map_search_clear),
                modifier = Modifier.size(12.dp).shSingleClickable {
                    state.value = state.value.copy("")
                    model.dispatch(AllMapIntent.ChangeKeyword(null))
                }
            )
        }
        HorizontalSpace(7.dp)
    }

}

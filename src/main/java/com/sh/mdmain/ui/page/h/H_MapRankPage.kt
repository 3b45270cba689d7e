/*
 * Shows a four-tab ranking screen in which each tab holds a two-column paged grid of maps for one
 * ranking type. H_MapRankPage logs open and close events around its lifetime and maps the tab
 * index to a RankingTypeEnum. H_RankMapList gets a ViewModel per type, collects its paging stream
 * and renders each map as a clickable row that opens the map detail route. The same grid state
 * drives an exposure tracker, which turns each reported index and time span into an UploadLog JSON
 * record and hands it to MapBrowseLogManager.
 */
package com.sh.mdmain.ui.page.h

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.gson.Gson
import com.sh.baseui.loadmore.LoadMoreGridLayout
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.ktx.reportPageLog
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.h.H_CommonTabItemData
import com.sh.bridge.ui.component.h.H_ShCommonTabPage
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.TrackExposureWithThreshold
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.commondata.api.main.bean.RankMapInfo
import com.sh.mdmain.R
import com.sh.mdmain.consts.RankingTypeEnum
import com.sh.mdmain.ui.page.MapRankItem
import com.sh.mdmain.viewmodel.HomeRankListViewModel

/**
 * 地图榜单
 */
@Composable
fun H_MapRankPage(navHostController: NavHostController) {

    // Keyed on Unit, so the open event fires once on first composition and onDispose sends the
    // matching close event when the page leaves composition.
    DisposableEffect(Unit) {
        reportPageLog("MAP_RANK_OPEN")
        onDispose {
            reportPageLog("MAP_RANK_CLOSE")
        }
    }

    // Tab order must match the page indices in the when below: index 0 is the recommend list and
    // index 3 is the new-map list. The list is not remembered, so it is rebuilt on every
    // recomposition.
    val list = mutableListOf(
        H_CommonTabItemData(
            text = "推荐榜",
            icon = painterResource(R.mipmap.icon_h_rank_recommend),
            iconSelected = painterResource(R.mipmap.icon_h_rank_recommend_selected)
        ),
        H_CommonTabItemData(
            text = "人气榜",
            icon = painterResource(R.mipmap.icon_h_rank_popularity),
            iconSelected = painterResource(R.mipmap.icon_h_rank_popularity_selected)
        ),
        H_CommonTabItemData(
            text = "飙升榜",
            icon = painterResource(R.mipmap.icon_h_rank_surge),
            iconSelected = painterResource(R.mipmap.icon_h_rank_surge_selected)
        ),
        H_CommonTabItemData(
            text = "新图榜",
            icon = painterResource(R.mipmap.icon_h_rank_new),
            iconSelected = painterResource(R.mipmap.icon_h_rank_new_selected)
        ),
    )

    // onTabClick does nothing, so only the page index passed to the content lambda decides which
    // list is shown.
    H_ShCommonTabPage(
        navHostController = navHostController,
        title = "排行榜",
        tabs = list,
        backLogClick = "MAP_RANK_BACK_CLICK",
        onTabClick = { }
    ) { page ->
        when (page) {
            // Each index from 0 to 3 maps to one ranking type. Any other index matches no branch
            // and shows no content.
            0 -> {
                H_RankMapList(navHostController, RankingTypeEnum.RECOMMEND)
            }

            1 -> {
                H_RankMapList(navHostController, RankingTypeEnum.POPULARITY)
            }

            2 -> {
                H_RankMapList(navHostController, RankingTypeEnum.SURGE)
            }

            3 -> {
                H_RankMapList(navHostController, RankingTypeEnum.NEW)
            }
        }
    }
}

/**
 * The key includes type.type, so each tab gets its own ViewModel and paging stream. With a shared
 * key, every tab would reuse whichever instance was created first.
 */
@Composable
fun H_RankMapList(
    navController: NavHostController,
    type: RankingTypeEnum,
    vm: HomeRankListViewModel = hiltViewModel<HomeRankListViewModel, HomeRankListViewModel.HomeRankingListViewModelFactory>(
        key = "HomeRankListViewModel_${type.type}", creationCallback = { factory -> factory.create(type) }
    )
) {
    // The grid reads this snapshot by index, and itemCount grows as more pages load.
    val lazyPagingItems = vm.viewStates.pagingData.collectAsLazyPagingItems()
    // The grid state is hoisted so the exposure tracker below watches the same scroll positions as
    // the grid.
    val state = rememberLazyGridState()

    LoadMoreGridLayout(
        modifier = Modifier.fillMaxSize(),
        columnCount = 2,
        state = state, lazyPagingItems = lazyPagingItems, itemContent = { index, mapData ->
            val modifier = Modifier.fillMaxWidth()

            val pageType = when (type) {
                // The when covers all four enum values, so NEW maps to RANK_NEW_MAP and every
                // other type maps to its same-named page type. This value goes into the click
                // params with mapId, and an item with a null id navigates with an empty id string.
                RankingTypeEnum.RECOMMEND -> {
                    MapLogPageType.RANK_RECOMMEND.type
                }

                RankingTypeEnum.POPULARITY -> {
                    MapLogPageType.RANK_POPULARITY.type
                }

                RankingTypeEnum.SURGE -> {
                    MapLogPageType.RANK_SURGE.type
                }

                RankingTypeEnum.NEW -> {
                    MapLogPageType.RANK_NEW_MAP.type
                }
            }
            val map = mutableMapOf(
                "mapId" to mapData.id, "pageType" to pageType
            )

            Column(modifier.shSingleClickable("MAP_ITEM_CLICK", map, onClick = {
                navController.navigate(CreateRouteUtils.mapDetail(mapData.id ?: ""))
            })) {
                VerticalSpace(10.dp)
                MapRankItem(index, mapData)
                VerticalSpace(10.dp)
                // The divider is inset 50dp from the start and 17dp from the end instead of
                // spanning the whole cell.
                HorizontalDivider(
                    modifier = Modifier.padding(start = 50.dp, end = 17.dp), color = ZjmsPlatformTheme.colors.line
                )
            }
        }, horizontalArrangement = Arrangement.spacedBy(16.dp)
    )

    // Keying remember on lazyPagingItems and type rebuilds the callback when either changes, so it
    // never reads an old snapshot or logs the wrong pageType.
    TrackExposureWithThreshold(lazyState = state, onExposure = remember(lazyPagingItems, type) {
        onItemsUnderThreshold@{ index, timeSpan ->
            if (lazyPagingItems.itemCount <= index) {
                return@onItemsUnderThreshold
            }
            val pageType = when (type) {
                RankingTypeEnum.RECOMMEND -> {
                    MapLogPageType.RANK_RECOMMEND.type
                }

                RankingTypeEnum.POPULARITY -> {
                    MapLogPageType.RANK_POPULARITY.type
                }

                RankingTypeEnum.SURGE -> {
                    MapLogPageType.RANK_SURGE.type
                }

                RankingTypeEnum.NEW -> {
                    MapLogPageType.RANK_NEW_MAP.type
                }
            }
            // Reading by index also tells Paging that this position was accessed, which can
            // trigger loading more pages. A placeholder item is null, and its id is then logged as
            // empty.
            val item = lazyPagingItems[index]
            // timeSpan is stored in string form, and each reported exposure produces one JSON
            // record for the file.
            val uploadLog = UploadLog("MAP_BROWSE_RECORD", timeSpan.toString(), LogParam(item?.id ?: "", pageType))
            val json = Gson().toJson(uploadLog)
            MapBrowseLogManager.saveDataToFile(json)
        }
    })
}

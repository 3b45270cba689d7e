/*
 * Builds the landscape map store page: the map's cover, name, author, sold count and a home button
 * on the left, and a tag filter over a five-column goods grid that loads more on demand. All list
 * and header data come from MapStoreDetailViewModel state, and user actions go back to it as
 * intents. Two purchase view models are handed to CommonBuyGoodsPage, and their state flags drive
 * two effects, one closing the page and one reloading the gift packs.
 */
package com.sh.mdmine.ui.page.h.mall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreVerticalGrid
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.FullScreenVerticalSpace
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color46B7B6
import com.sh.bridge.ui.theme.color4482AE
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.util.FileUrlUtil
import com.sh.mdmine.ui.component.MapGoodsItem
import com.sh.mdmine.ui.page.CommonBuyGoodsPage
import com.sh.mdmine.ui.page.TypeFilter
import com.sh.mdmine.viewmodel.BuyMapGiftPackViewModel
import com.sh.mdmine.viewmodel.BuyMapGoodsIntent
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.MapStoreDetailIntent
import com.sh.mdmine.viewmodel.MapStoreDetailViewModel

/**
 * 横屏 地图商品页面
 */
@Composable
fun H_MapMallDetailPropPage(
    navHostController: NavHostController,
    vm: MapStoreDetailViewModel = hiltViewModel<MapStoreDetailViewModel>(),
    buyGiftPackVm: BuyMapGiftPackViewModel = hiltViewModel(),
    buyGoodsVm: BuyMapGoodsViewModel = hiltViewModel(),
) {
    // Keyed on both error flags, so the effect restarts whenever either one changes, including
    // when it changes back to false.
    LaunchedEffect(
        key1 = buyGoodsVm.viewStates.closePageByError,
        key2 = buyGiftPackVm.viewStates.closePageByError
    ) {
        // Either flag being true is enough. The "refresh" flag is set on the previous back stack
        // entry's savedStateHandle before popping, so the screen below can see it after this page
        // closes. If there is no previous entry, the set is skipped but the pop still runs.
        if (buyGoodsVm.viewStates.closePageByError || buyGiftPackVm.viewStates.closePageByError) {
            val map = navHostController.previousBackStackEntry?.savedStateHandle
            map?.set("refresh", true)
            navHostController.popBackStack()
        }
    }
    // Runs only when the success-dialog flag changes. A true value triggers one reload of the gift
    // pack list, and staying true across recompositions does not fetch again.
    LaunchedEffect(buyGiftPackVm.viewStates.showBuySuccessDialog) {
        if (buyGiftPackVm.viewStates.showBuySuccessDialog) {
            vm.dispatch(MapStoreDetailIntent.GetGiftPackList)
        }
    }
    CommonBuyGoodsPage(
        navHostController = navHostController,
        buyMapGoodsVm = buyGoodsVm,
        buyGiftPackVm = buyGiftPackVm,
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = 50.dp)
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The 50.dp spacers here and at the end give matching side margins. The middle column
            // takes weight 1f, so it gets all the width left after the 91.dp info column and the
            // gaps.
            HorizontalSpace(width = 50.dp)
            MapInfo(vm, navHostController)
            HorizontalSpace(width = 27.dp)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each tag click is logged with the tag's id before the filter change is sent, so
                // the log still records the click even if the view model ignores the change.
                TypeFilter(vm.viewStates.filterTags) { item, _ ->
                    reportClickLog("MAP_STORE_DETAIL_TAB_CLICK", mutableMapOf("id" to item.id))
                    vm.dispatch(MapStoreDetailIntent.ChangeFilterTags(item))
                }
                VerticalSpace(12.dp)
                // Paging is driven by the view model: the grid asks for more through
                // LoadMoreMapStoreGoods, and loading and hasNext are read back from the same
                // state.
                LoadMoreVerticalGrid(
                    columnCount = 5,
                    items = vm.viewStates.goods,
                    isLoading = vm.viewStates.loading,
                    loadMore = {
                        vm.dispatch(MapStoreDetailIntent.LoadMoreMapStoreGoods)
                    },
                    hasNext = vm.viewStates.hasNext,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) { _, item ->
                    MapGoodsItem(goods = item) {
                        // The goods item's callback value is forwarded unchanged, so the buy
                        // dialog belongs to buyGoodsVm and not to the store detail view model.
                        buyGoodsVm.dispatch(BuyMapGoodsIntent.OpenBuyDialog(it))
                    }
                }
            }
            HorizontalSpace(width = 50.dp)
        }
    }
}

/**
 * Left info column, reading all text and the cover from vm.viewStates.head. Its 91.dp width
 * matches the square cover, so long names wrap within the cover's width.
 */
@Composable
fun MapInfo(
    vm: MapStoreDetailViewModel,
    navHostController: NavHostController
) {
    Column(
        modifier = Modifier
            .width(91.dp)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ShImage(
            path = FileUrlUtil.joinUrl(vm.viewStates.head.mapCover),
            modifier = Modifier
                .size(91.dp)
                .clip(RoundedCornerShape(7.dp))
        )
        VerticalSpace(height = 14.dp)
        Text(
            text = vm.viewStates.head.mapName,
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 12.sp
        )
        VerticalSpace(height = 8.dp)
        Text(
            text = buildAnnotatedString {
                // The prefix keeps the Text's white color, and only the appended mapAnchor span is
                // styled gray.
                append("作者：")
                withStyle(
                    SpanStyle(
                        color = colorAEAEAE
                    )
                ) {
                    append(vm.viewStates.head.mapAnchor)
                }
            },
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 12.sp
        )
        VerticalSpace(height = 12.dp)
        Text(
            text = "已售出${vm.viewStates.head.soldCount}件商品",
            modifier = Modifier.fillMaxWidth(),
            color = colorAEAEAE,
            fontSize = 12.sp
        )
        FullScreenVerticalSpace()
        // The params map is built from mapId at composition time. The onClick lambda reads
        // vm.viewStates.mapId again when tapped and navigates to the map detail route for it.
        HorizontalButton(
            text = "地图首页",
            modifier = Modifier.size(70.dp, 24.dp),
            textColor = Color.White,
            textSize = 10.sp,
            cornerSize = 12.dp,
            gradientColorStart = color46B7B6,
            gradientColorEnd = color4482AE,
            requestId = "MAP_STORE_DETAIL_MAP_HOME_CLICK",
            params = mutableMapOf("mapId" to vm.viewStates.mapId),
            onClick = {
                navHostController.navigate(
                    CreateRouteUtils.mapDetail(mapId = vm.viewStates.mapId)
                )
            }
        )
        // Bottom gap under the button, so it does not sit flush with the Row's 50.dp bottom
        // padding edge.
        VerticalSpace(height = 20.dp)
    }
}

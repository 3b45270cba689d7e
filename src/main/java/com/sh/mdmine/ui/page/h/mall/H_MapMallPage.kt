/*
 * Shows a paged grid of map store goods inside the shared buy-goods page, with a row of map-type
 * tabs above it unless the collected list is being shown. Paging data comes from the detail view
 * model, and tab clicks send filter-tag intents back to it. A refresh flag in its state makes the
 * page refresh the paging items and then clear the flag. Item clicks log an event and ask the buy
 * view model to open its buy dialog.
 */
package com.sh.mdmine.ui.page.h.mall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreGridLayout
import com.sh.bridge.R
import com.sh.bridge.consts.MapType
import com.sh.bridge.consts.MapTypeResource
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.ui.component.h.H_CommonTabItemData
import com.sh.bridge.ui.component.h.H_CommonTabLayout
import com.sh.commondata.api.mine.bean.FilterTag
import com.sh.mdmine.ui.component.MapStoreItem
import com.sh.mdmine.ui.page.CommonBuyGoodsPage
import com.sh.mdmine.viewmodel.BuyMapGoodsIntent
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.MapMallDetailIntent
import com.sh.mdmine.viewmodel.MapMallDetailViewModel

@Composable
fun H_MapMallPage(
    navHostController: NavHostController,
    isCollectedList: Boolean = false,
    vm: MapMallDetailViewModel = hiltViewModel(),
    buyMapGoodsVm: BuyMapGoodsViewModel = hiltViewModel(),
) {
    val lazyItems = vm.page.collectAsLazyPagingItems()

    val refresh = vm.viewStates.refresh
    // The effect restarts only when the key changes. Dispatching ChangeRefresh(false) after the
    // refresh lets a later true start it again.
    LaunchedEffect(refresh) {
        if (vm.viewStates.refresh) {
            lazyItems.refresh()
            vm.dispatch(MapMallDetailIntent.ChangeRefresh(false))
        }
    }
    // The filter intent is sent only when the flag is true. Switching back to false sends no
    // intent to undo it.
    LaunchedEffect(isCollectedList) {
        if (isCollectedList) {
            vm.dispatch(MapMallDetailIntent.FilterCollected)
        }
    }

    CommonBuyGoodsPage(
        navHostController = navHostController,
        buyMapGoodsVm = buyMapGoodsVm
    ) {
        // The grid is defined once as a composable lambda, so the tabbed branch and the collected
        // branch show the same content.
        val gridContent = @Composable {
            LoadMoreGridLayout(
                modifier = Modifier.padding(start = 16.dp),
                lazyPagingItems = lazyItems,
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalArrangement = Arrangement.spacedBy(7.dp),
                empty = {}
            ) { _, item ->
                MapStoreItem(
                    navHostController = navHostController,
                    mapStore = item,
                    itemLogClick = "MAP_STORE_LIST_MAP_ENTER"
                ) {
                    reportClickLog(
                        "GOOD_ITEM_CLICK",
                        mutableMapOf(
                            "goodId" to it, "pageType" to "MAP_STORE_LIST"
                        )
                    )
                    // The same value is logged as goodId and passed to OpenBuyDialog.
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.OpenBuyDialog(it))
                }
            }
        }
        // 非 收藏列表 就去显示 部分图的选择的tab
        if (!isCollectedList) {
            // Tabs are built as the all tab first, then one tab per MapType entry in declaration
            // order.
            H_CommonTabLayout(
                tabs = mutableListOf<H_CommonTabItemData>().apply {
                    add(
                        H_CommonTabItemData(
                            "全部",
                            painterResource(R.mipmap.icon_h_map_all),
                            painterResource(R.mipmap.icon_h_map_all_selected)
                        )
                    )
                    MapType.entries.forEach {
                        // Resources are matched by type code. A MapType with no matching resource
                        // gets the label and icons of OTHER.
                        val mapTypeResource = MapTypeResource.entries.firstOrNull { resource ->
                            resource.type.type == it.type
                        } ?: MapTypeResource.OTHER
                        add(
                            H_CommonTabItemData(
                                mapTypeResource.type.text,
                                painterResource(mapTypeResource.h_icon),
                                painterResource(mapTypeResource.h_selectedIcon)
                            )
                        )

                    }
                },
                selectText = vm.viewStates.filterTags.firstOrNull {
                    // The highlighted tab is matched by text to the title of the first selected
                    // filter tag. With no selected tag, the all tab is highlighted.
                    it.selected
                }?.title ?: "全部",
                onTabClick = {
                    val tagTypeId =
                        MapType.entries.firstOrNull { mapType -> mapType.text == it.text }?.type
                    reportClickLog(
                        "MAP_STORE_LIST_TAB_CLICK",
                        mutableMapOf(
                            "id" to tagTypeId
                        )
                    )
                    vm.dispatch(
                        MapMallDetailIntent.ChangeFilterTags(
                            FilterTag(
                                tagTypeId ?: -1,
                                it.text,
                                true
                            )
                        )
                    )
                }
            ) {
                gridContent()
            }
        } else {
            // In the collected list no tabs are shown. The grid fills a Row instead.
            Row(modifier = Modifier.fillMaxSize()) {
                gridContent()
            }
        }
    }

}

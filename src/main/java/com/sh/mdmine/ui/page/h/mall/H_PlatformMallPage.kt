/*
 * Shows platform goods by category inside a shared buying page and routes clicks to two view
 * models. Category names from the detail view model become tabs, and picking a different tab logs
 * the click and dispatches a category change by list index. The grid lays out the current goods
 * list in five columns and asks that view model for more goods when it needs another page. Tapping
 * an item logs it and tells the buy view model to open a purchase dialog for the item's id.
 */
package com.sh.mdmine.ui.page.h.mall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreVerticalGrid
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.ui.component.h.H_CommonTabItemData
import com.sh.bridge.ui.component.h.H_CommonTabLayout
import com.sh.mdmine.ui.component.PlatformGoodsItem
import com.sh.mdmine.ui.page.CommonBuyGoodsPage
import com.sh.mdmine.viewmodel.BuyPlatformGoodsIntent
import com.sh.mdmine.viewmodel.BuyPlatformGoodsViewModel
import com.sh.mdmine.viewmodel.PlatformMallDetailIntent
import com.sh.mdmine.viewmodel.PlatformMallDetailViewModel

/**
 * Both view models default to Hilt-provided instances, so callers usually pass only the navigation
 * controller.
 */
@Composable
fun H_PlatformMallPage(
    navHostController: NavHostController,
    vm: PlatformMallDetailViewModel = hiltViewModel(),
    buyVm: BuyPlatformGoodsViewModel = hiltViewModel()
) {
    CommonBuyGoodsPage(navHostController = navHostController, buyPlatformGoodsVm = buyVm) {
        val tabList = vm.viewStates.categories.map { H_CommonTabItemData(it.name ?: "") }
        H_CommonTabLayout(
            tabs = tabList,
            selectText = vm.viewStates.selectedCategory?.name ?: "",
            onTabClick = remember(vm) {
                { tabData ->
                    if (tabData.text != vm.viewStates.selectedCategory?.name) {
                        // Tabs carry only text, so the index is recovered by name, and with
                        // duplicate names the first match wins.
                        val cIndex = vm.viewStates.categories.indexOfFirst { (it.name ?: "") == tabData.text }
                        vm.viewStates.categories[cIndex].let {
                            reportClickLog("PLATFORM_SERVICE_TAB_CLICK", mutableMapOf("id" to it.id))
                        }
                        // The index is taken from the same categories list the tabs were built
                        // from.
                        vm.dispatch(PlatformMallDetailIntent.ChangeTypeSelected(cIndex))
                    }
                }
            }
        ) {
            LoadMoreVerticalGrid(
                modifier = Modifier
                    .padding(start = 18.dp)
                    .weight(1f),
                items = vm.viewStates.goodsList,
                columnCount = 5,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                hasNext = vm.viewStates.hasNext,
                isLoading = vm.viewStates.isLoading,
                loadMore = remember(vm) {
                    {
                        // The grid calls this with hasNext and isLoading taken from the same view
                        // state.
                        vm.dispatch(
                            PlatformMallDetailIntent.GetGoods(
                                isRefresh = false
                            )
                        )
                    }
                },
                itemContent = { _, item ->
                    PlatformGoodsItem(goods = item, isSingleClick = true, click = remember(
                        buyVm, item
                    ) { {
                        // The value logged as goodId is the argument that PlatformGoodsItem passes
                        // to its click callback.
                        reportClickLog("GOOD_ITEM_CLICK", mutableMapOf("goodId" to it, "pageType" to "PLATFORM_SERVICE"))
                        // A null goods id is sent as an empty string.
                        buyVm.dispatch(BuyPlatformGoodsIntent.OpenBuyDialog(item.id ?: ""))
                    } })
                },
            )
        }
    }
}

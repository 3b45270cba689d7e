package com.sh.mdmain.ui.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.sh.bridge.ui.component.Empty
import com.sh.commondata.api.main.bean.BeOnlineTestMapInfo
import com.sh.mdmain.ui.navigation.ModuleComposeEntryPoint
import com.sh.mdmain.viewmodel.TestMapHallViewModel

/**
 * One card of the "即将上线" row. The card is drawn by TestMapHallPageItemContent at the item's
 * position in items, which the reserve action hands back to the view model.
 */
@Composable
internal fun LazyItemScope.beOnlineMapItem(
    items: List<BeOnlineTestMapInfo>,
    item: BeOnlineTestMapInfo,
    navHostController: NavHostController,
    moduleComposeEntryModule: ModuleComposeEntryPoint,
    vm: TestMapHallViewModel,
) {
    val content = remember(items, navHostController, moduleComposeEntryModule, vm) {
        TestMapHallPageItemContent(items, navHostController, moduleComposeEntryModule, vm)
    }
    content(this, items.indexOf(item))
}

// 点击待上线地图：进入地图详情
internal fun testMapHallItemClick(
    navHostController: NavHostController,
    item: BeOnlineTestMapInfo,
): () -> Unit = NavigateToMapDetail(navHostController, item)

// 预约待上线地图，成功后按位置标记为已预约
internal fun testMapHallReserveClick(
    moduleComposeEntryModule: ModuleComposeEntryPoint,
    item: BeOnlineTestMapInfo,
    vm: TestMapHallViewModel,
    index: Int,
): () -> Unit = TestReserveAction(moduleComposeEntryModule, item, vm, index)

/**
 * Shown by the test map hall when the recent-test list is empty.
 */
@Composable
fun EmptyPage() {
    Empty()
}

/*
 * Shows a two-tab page whose first tab lists focus maps for the view model's user and whose second
 * shows the mall page in collected-list mode, dispatching report log intents through the view
 * model when the page opens and closes.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ui.component.h.H_CommonTabItemData
import com.sh.bridge.ui.component.h.H_ShCommonTabPage
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.ui.page.FocusMapListPage
import com.sh.mdmine.ui.page.h.mall.H_MapMallPage
import com.sh.mdmine.viewmodel.UserFocusViewModel

@Composable
fun H_UserFocusPage(
    navHostController: NavHostController,
    vm: UserFocusViewModel = hiltViewModel(),
) {
    // Tab order here must match the indexes handled in the content lambda below.
    val list = mutableListOf<H_CommonTabItemData>().apply {
        add(
            H_CommonTabItemData(
                text = "游戏",
            )
        )
        add(
            H_CommonTabItemData(
                text = "店铺",
            )
        )
    }

    // Keyed on Unit, so the open event fires once on entering composition and the close event once
    // on leaving, not on each recomposition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("USER_FOCUS_OPEN", mutableMapOf(Pair("userId", vm.userId))))
        onDispose {
            vm.dispatch(ReportLogIntent("USER_FOCUS_CLOSE"))
        }
    }

    H_ShCommonTabPage(
        navHostController = navHostController,
        title = "收藏关注",
        tabs = list,
        leftClickReportEvent = "USER_FOCUS_BACK_CLICK",
    ) {
        // Any index other than 0 or 1 renders nothing.
        when (it) {
            0 -> {
                FocusMapListPage(navHostController, vm.userId)
            }

            1 -> {
                H_MapMallPage(
                    navHostController = navHostController,
                    isCollectedList = true,
                )
            }
        }
    }
}

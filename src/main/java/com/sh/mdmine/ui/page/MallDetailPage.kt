/*
 * Shows a two-tab mall screen whose title-bar tab row and full-size horizontal pager share one
 * pager state. Tapping a tab animates the pager to that page, and swiping the pager changes the
 * selected tab. The view model gets an open report when the page enters composition and a close
 * report when it leaves.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.SecondTabBar
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.MallDetailViewModel
import kotlinx.coroutines.launch

@Composable
fun MallDetailPage(
    navHostController: NavHostController,
    index: Int = 0,
    vm: MallDetailViewModel = hiltViewModel(),
) {
    val list = listOf(
        "装扮商店",
        "地图商店"
    )
    val scope = rememberCoroutineScope()

    // The page count is read from the label list, so tabs and pages always number the same; a new
    // label without a matching when branch below renders an empty page.
    val state = rememberPagerState(initialPage = index, pageCount = { list.size })


    // 页面生命周期上报
    DisposableEffect(key1 = Unit) {
        // Keyed on Unit, so open and close are each reported once per stay in composition, not on
        // recomposition or tab switches.
        vm.dispatch(ReportLogIntent("MALL_DETAIL_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("MALL_DETAIL_CLOSE"))
        }
    }

    CommonPageWithEasyTitle(
        navHostController = navHostController,
        bgColor = Color.Transparent,
        backLogClick = "MALL_DETAIL_BACK_CLICK",
        topBar = {
            SecondTabBar(list, { it }, state, Modifier.padding(start = 41.dp, top = 5.dp).align(
                Alignment.CenterStart), onClick = {
                reportClickLog(
                    "MALL_DETAIL_TAB_CLICK",
                    mutableMapOf("index" to it)
                )
                scope.launch {
                    // animateScrollToPage suspends, so it runs in the remembered scope; the click
                    // log is sent before scrolling starts.
                    state.animateScrollToPage(it)
                }
            })
        }
    ) {
        HorizontalPager(
            state,
            Modifier.fillMaxSize(),
        ) { page ->
            when (page) {
                0 -> PlatformMallDetailPage(navHostController)
                1 -> MapMallDetailPage(navHostController)
            }
        }
    }

}

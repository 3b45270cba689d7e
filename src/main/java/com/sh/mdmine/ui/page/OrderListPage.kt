/*
 * Shows an orders screen with two tabs, one per order category, above a horizontal pager. The tab
 * bar and the pager share one PagerState, so a tap on a tab animates the pager and a swipe moves
 * the tab selection. The entry composable logs open and close events for as long as the screen is
 * shown. It then builds the labels, scope and state and hands them to the content inside a titled
 * page. The label list sets the page count, so its order must match the page indices the pager
 * handles.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.sh.baseui.tablayout.TabBar
import com.sh.bridge.ktx.reportPageLog
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 订单列表页面
 * @param navHostController NavHostController 导航控制器
 */
@Composable
fun OrderListPage(navHostController: NavHostController) {
    // Keyed on Unit, so the open event is logged once on entering composition, not on each
    // recomposition, and the close event is logged when the page leaves.
    DisposableEffect(Unit) {
        reportPageLog("ORDER_LIST_OPEN")
        onDispose {
            reportPageLog("ORDER_LIST_CLOSE")
        }
    }
    val list = listOf("充值订单", "商城订单")
    // The scope is tied to this composition, so scroll animations still running are cancelled when
    // the page is removed.
    val scope = rememberCoroutineScope()
    // The page count comes from the label list, so two labels give pages 0 and 1.
    val state = rememberPagerState { list.size }
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "我的订单",
        backClickLogSpmId = "ORDER_LIST_BACK_CLICK"
    ) {
        OrderListPageContent(list, state, scope, navHostController)
    }
}

@Composable
private fun OrderListPageContent(
    list: List<String>,
    state: PagerState,
    scope: CoroutineScope,
    navHostController: NavHostController
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The tab index from onClick is the page to scroll to.
        TabBar(
            modifier = Modifier
                .padding(start = 20.dp, top = 14.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            tabList = list,
            tabText = { it },
            state = state,
            tabSpacing = 13.dp,
            textPrimaryColor = ZjmsPlatformTheme.colors.textPrimary,
            textSecondColor = ZjmsPlatformTheme.colors.text5Color,
            textPrimarySize = 15.sp,
            textSecondSize = 15.sp,
            indicatorHeight = 6.dp,
            indicator = {},
            onClick = {
                scrollToPage(scope, state, it)
            }
        )
        HorizontalPager(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
        ) { page ->
            when (page) {
                // The when has no else branch, so a tab added without a matching branch shows an
                // empty page.
                0 -> {
                    // 充值订单
                    RechargeOrderListPage(navHostController)
                }
                1 -> {
                    // 商城订单
                    MallOrderListPage(navHostController)
                }
            }
        }
    }
}

/**
 * animateScrollToPage suspends, so it is launched in the scope and the click handler itself stays
 * non-suspending.
 */
private fun scrollToPage(
    scope: CoroutineScope,
    state: PagerState,
    index: Int
) {
    scope.launch {
        state.animateScrollToPage(index)
    }
}

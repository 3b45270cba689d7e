/*
 * Shows a "my games" screen with a two-tab bar above a horizontal pager, where the first tab hosts
 * PlayingGamePage and the second FollowGamePage. One pager state is shared by both. The TabBar
 * reads it to highlight the current tab, and its clicks animate the pager. Swiping the pager moves
 * the highlight in turn. Open and close log events go through the view model when the page enters
 * and leaves composition.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.tablayout.TabBar
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color303030
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.MyGameViewModel
import kotlinx.coroutines.launch

/**
 * The list size sets the pager's page count, so each title needs a matching branch in the page
 * switch below.
 */
private val MyGameTabs = listOf("玩过", "关注")

@Composable
fun MyGamePage(
    navHostController: NavHostController,
    index: Int = 0,
    vm: MyGameViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the open event fires once per entry into composition rather than on each
    // recomposition, and onDispose sends the close event when the page leaves.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("MY_GAME_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("MY_GAME_CLOSE"))
        }
    }

    // index only picks the starting page, for example 1 opens on the follow tab; later changes to
    // index do not move the remembered pager.
    val state = rememberPagerState(initialPage = index) { MyGameTabs.size }
    // Needed because animateScrollToPage suspends; this scope's work is cancelled when the page
    // leaves composition.
    val scope = rememberCoroutineScope()
    CommonPageWithEasyTitle(
        navHostController,
        title = "我的${CommonConfig.GAME_TEXT}",
        backReportLogKey = "MY_GAME_BACK_CLICK"
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = ZjmsPlatformTheme.colors.pageBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TabBar(
                modifier = Modifier.padding(start = 21.dp, top = 10.dp),
                titleList = MyGameTabs,
                getTitle = { it },
                state = state,
                indicatorWidth = 18.dp,
                selectTextSize = 16.sp,
                selectTextColor = Color.White,
                unSelectTextColor = ZjmsPlatformTheme.colors.tabUnSelectTextColor,
                selectTextWeight = FontWeight.SemiBold,
                indicatorDp = 4.dp,
                tabRightContent = {},
                onTabClick = { scope.launch { state.animateScrollToPage(it) } }
            )
            VerticalSpace(height = 8.dp)
            HorizontalDivider(thickness = 1.dp, color = color303030)
            VerticalSpace(height = 8.dp)
            HorizontalPager(state = state, modifier = Modifier.fillMaxSize()) {
                // A page index without a branch renders nothing.
                when (it) {
                    0 -> PlayingGamePage(navHostController)
                    1 -> FollowGamePage(navHostController)
                }
            }
        }
    }
}

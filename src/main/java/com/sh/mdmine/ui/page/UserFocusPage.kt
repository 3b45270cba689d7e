/*
 * Shows a followed-items screen split into three tabs (games, users, communities) that the user
 * can swipe through or tap. The tab bar and the HorizontalPager share one PagerState, so swiping
 * moves the tab selection and tapping a tab scrolls the pager. The view model's userId picks the
 * title, showing either one's own follows or someone else's, and is passed unchanged to every list
 * page. Open and close log events bracket the page's time on screen.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.tablayout.TabBar
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.UserFocusViewModel
import kotlinx.coroutines.launch

@Composable
fun UserFocusPage(navHostController: NavHostController, model: UserFocusViewModel = hiltViewModel()) {
    // Keyed on Unit, the effect runs once when the page enters composition; onDispose sends the
    // close event when it leaves, so each open log is paired with one close log.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("USER_FOCUS_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("USER_FOCUS_CLOSE"))
        }
    }
    // The order here must match the page indices in the when below: 0 is games, 1 is users, 2 is
    // communities.
    val tabList = listOf(
        "游戏",
        "用户",
        "社区"
    )
    val coroutineScope = rememberCoroutineScope()
    // pageCount reads tabList.size, so a tab added here without a matching when branch would show
    // an empty page.
    val pageState = rememberPagerState(pageCount = { tabList.size })
    // A null or empty userId gives the own-follows title; any other value gives the title for
    // another user's follows.
    CommonPageWithEasyTitle(
        nav = navHostController, title = if (model.userId.isNullOrEmpty()) {
            "我的关注"
        } else {
            "TA的关注"
        },
        eventClickBack = "USER_FOCUS_BACK_CLICK",
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(7.dp)
            // scrollToPage is a suspend call, so the tab click launches it in the remembered
            // scope; it jumps straight to the page without animation.
            TabBar(
                modifier = Modifier
                    .padding(start = 25.dp)
                    .fillMaxWidth(),
                items = tabList,
                getText = { it },
                pagerState = pageState,
                itemSpace = 16.dp,
                fontSize = 16.sp,
                selectFontSize = 16.sp,
                selectTextColor = Color.White,
                indicatorHeight = 4.dp,
                indicator = {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White, RoundedCornerShape(2.dp))
                    )
                },
                textColor = colorAEAEAE, onItemClick = { coroutineScope.launch { pageState.scrollToPage(it) } })
            VerticalSpace(7.dp)
            HorizontalDivider(color = color303030)
            // Each page gets the same userId, which may be null when viewing one's own follows.
            HorizontalPager(modifier = Modifier.fillMaxSize(), state = pageState) { page ->
                when (page) {
                    0 -> {
                        FocusMapListPage(navHostController, model.userId)
                    }

                    1 -> {
                        FocusUserListPage(navHostController, model.userId)
                    }

                    2 -> {
                        FocusCommunityListPage(navHostController, model.userId)
                    }
                }
            }
        }
    }
}

/*
 * Builds the message center screen as a fixed four-tab header above a horizontal pager, whose
 * pages are the message, comment, like and fan lists. The pager starts on the page stored in the
 * view model state. Each time the current page changes, the screen dispatches RefreshNotifyCount,
 * and the tab row shows badges from hasNotifyIndex. Open and close log events are dispatched once,
 * when the screen enters and leaves composition.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.FixedFourTab
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.MessageCenterIntent
import com.sh.mdmine.viewmodel.MessageCenterViewModel

//消息中心页面
// tab 0消息列表模块
//    1评论列表模块
//    2点赞列表模块
//    3粉丝列表模块
@Composable
fun MessageCenterPage(
    navHostController: NavHostController,
    model: MessageCenterViewModel = hiltViewModel()
) {
    val tabList = listOf("消息", "评论", "点赞", "粉丝")
    // This is only the starting page: rememberPagerState uses initialPage just when the state is
    // first created, so later changes to currentPage do not move the pager.
    val defaultPage = model.viewStates.currentPage
    // The page count comes from tabList, so the titles and the branches of the when below must
    // stay in step. A fifth title would produce a page that the when leaves blank.
    val pagerState = rememberPagerState(initialPage = defaultPage, pageCount = { tabList.size })
    // Because it is keyed on the current page, it runs on the first composition and again after
    // each page change. A running call is cancelled when the key changes.
    LaunchedEffect(key1 = pagerState.currentPage) {
        // 页面切换时使用，更新角标
        model.dispatch(MessageCenterIntent.RefreshNotifyCount)
    }
    // With a Unit key, the open event is sent once on entering composition and the close event
    // once on leaving, not on each recomposition.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("MESSAGE_CENTER_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("MESSAGE_CENTER_CLOSE"))
        }
    }
    CommonPageWithEasyTitle(
        navController = navHostController,
        title = "通知中心",
        backEvent = "MESSAGE_CENTER_BACK_CLICK"
    ) {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // hasNotifyIndex is passed positionally as the third argument and is read from the
            // view model state each time this composes.
            FixedFourTab(
                tabs = tabList,
                pagerState = pagerState,
                model.viewStates.hasNotifyIndex
            )
            // With four pages, a count of 3 beyond the viewport keeps every page composed, so each
            // list keeps its state while tabs change.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                beyondViewportPageCount = 3
            ) {
                // The page index matches the title at the same position in tabList.
                when (it) {
                    0 -> {
                        MessageListPage(navHostController = navHostController)
                    }

                    1 -> {
                        CommentMessageListPage(navHostController = navHostController)
                    }

                    2 -> {
                        LikedMessageListPage(navHostController = navHostController)
                    }

                    3 -> {
                        FansMessageListPage(navHostController = navHostController)
                    }
                }
            }
        }
    }
}

/*
 * Shows a titled page with a four-tab strip above a horizontal pager, where each page lists one
 * kind of action record. The tabs and the pager share one pager state. The view model supplies the
 * starting page and receives open and close log intents tied to how long this composable stays on
 * screen.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.FixedFourTab
import com.sh.core.base.ReportLogIntent
import com.sh.mdcommunity.viewmodel.CommunityActionRecordViewModel

/**
 * 操作记录主页
 */
@Composable
fun CommunityActionRecordPage(
    navHostController: NavHostController,
    vm: CommunityActionRecordViewModel = hiltViewModel()
) {
    // Because the key is Unit, the effect runs once when the page enters composition and its
    // dispose block runs once when it leaves, so each open log is matched by one close log.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("COMMUNITY_ACTION_RECORD_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("COMMUNITY_ACTION_RECORD_CLOSE"))
        }
    }
    // The list size sets the pager's page count, and the order of the titles must match the page
    // indices handled in the pager below.
    val titles = listOf("赞过", "收藏", "点评", "历史")
    val scope = rememberCoroutineScope()
    // The initial page is read from the view model only when the state is first remembered, so
    // later changes to currentPage do not move the pager.
    val state = rememberPagerState(vm.viewStates.currentPage) { titles.size }
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        titleText = "操作记录",
        backClickReportTag = "COMMUNITY_ACTION_RECORD_BACK_CLICK"
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            FixedFourTab(
                titles,
                state
            )
            
            // The page index picks the content: for example, index 1 shows collected articles. An
            // index outside 0..3 matches no branch and renders nothing.
            HorizontalPager(
                state = state,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
            ) { page ->
                when (page) {
                    // Pages 0, 1 and 3 all pass null for communityId, sort and userId, so
                    // articleType is the only thing that tells them apart.
                    0 -> {
                        ArticleListPage(
                            navHostController = navHostController,
                            articleType = ArticleType.ACTION_LIKED,
                            communityId = null,
                            sort = null,
                            userId = null
                        )
                    }
                    1 -> {
                        ArticleListPage(
                            navHostController = navHostController,
                            articleType = ArticleType.ACTION_COLLECT,
                            communityId = null,
                            sort = null,
                            userId = null
                        )
                    }
                    2 -> {
                        // Page 2 uses a separate list composable that takes only the navigation
                        // controller.
                        ReplyCommentListPage(navHostController = navHostController)
                    }
                    3 -> {
                        ArticleListPage(
                            navHostController = navHostController,
                            articleType = ArticleType.ACTION_HISTORY,
                            communityId = null,
                            sort = null,
                            userId = null
                        )
                    }
                }
            }
        }
    }
}

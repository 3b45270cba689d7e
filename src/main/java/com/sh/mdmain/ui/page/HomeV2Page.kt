/*
 * Builds the home screen: a top bar with a scrolling search hint and game and message entries, a
 * three-tab strip, and a horizontal pager that shows RecommendV2Page, TestMapHallPage or
 * HomeRankListPage. The selected tab is held in a saveable int that is kept in step with the pager
 * in both directions, so a tab click, a swipe and a request from another screen all end on the
 * same page. Another screen can ask for a tab by writing "childIndex" and "changeIndex" into the
 * current back-stack entry's saved state; the page applies that request once and then clears both
 * keys. Data loading and analytics go through intents dispatched to HomeV2ViewModel, and its view
 * state feeds the top bar.
 */
package com.sh.mdmain.ui.page

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.Point
import com.sh.baseui.text.VerticalMarqueeText
import com.sh.bridge.consts.MainHomeTabIndex
import com.sh.bridge.consts.MainTabIndex
import com.sh.bridge.ktx.shClickCheckLogin
import com.sh.bridge.ktx.shManyClickable
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.FirstTabBar
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.common.bean.NotifyCountInfo
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ToastData
import com.sh.core.debug.DebugUtils
import com.sh.core.flowbus.FlowBus
import com.sh.core.flowbus.postEventValue
import com.sh.mdmain.R
import com.sh.mdmain.viewmodel.HomeV2Intent
import com.sh.mdmain.viewmodel.HomeV2ViewModel

@Composable
fun HomeV2Page(navController: NavHostController, model: HomeV2ViewModel = hiltViewModel(), controller: NavHostController = navController) {
    val pages = listOf("推荐", "试玩大厅", "排行榜")
    // The page count is read from the titles list, so adding a title adds a pager page, but
    // pageContent below also needs a matching branch or that page stays empty.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    val context = LocalContext.current
    // Holds the selected tab index. Because it is saveable, the tab survives configuration changes
    // and returning from a second-level screen, and the pager is scrolled back to it by the effect
    // further down.
    val myMainPage = rememberSaveable {
        mutableIntStateOf(0)
    }
    // Keyed on Unit, so it runs once when the page enters composition: it requests the unread
    // counts and search tips and logs the open. onDispose logs the close when the page leaves
    // composition.
    DisposableEffect(Unit) {
        model.dispatch(HomeV2Intent.GetNotifyCount)
        model.dispatch(HomeV2Intent.GetTips)
        model.dispatch(ReportLogIntent("HOME_PAGE_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("HOME_PAGE_CLOSE"))
        }
    }

    // Turns back-stack changes into state, so the effect below is restarted with the new entry
    // whenever the current destination changes.
    val navBackStackEntry by controller.currentBackStackEntryFlow.collectAsState(
        initial = controller.currentBackStackEntry
    )

    DisposableEffect(navBackStackEntry) {
        // The LiveData starts at -1 when no value is stored, and -1 means no pending tab request.
        val childIndexData = navBackStackEntry?.savedStateHandle?.getLiveData("childIndex", -1)
        val childIndexObserver = Observer<Int> { index ->
            //非HOME页面切换不处理
            val changeIndex: Int? = controller.currentBackStackEntry?.savedStateHandle?.get("changeIndex")
            // A request is applied only if it carries a real index and "changeIndex" names the
            // HOME main tab. For example, if changeIndex equals MainTabIndex.HOME.index and
            // childIndex is 2, the selected tab becomes 2 and the pager then scrolls to the third
            // page.
            if (index == -1 || changeIndex != MainTabIndex.HOME.index) return@Observer
            myMainPage.intValue = index!!
            // Both keys are reset to -1 so the same request is not applied again. The observer
            // then receives -1 and returns early.
            controller.currentBackStackEntry?.savedStateHandle?.set("childIndex",-1)
            controller.currentBackStackEntry?.savedStateHandle?.set("changeIndex",-1)
        }
        // observeForever ignores lifecycle, so the observer must be removed in onDispose.
        // Otherwise observers from old entries would pile up and keep changing the tab.
        childIndexData?.observeForever(childIndexObserver)
        onDispose {
            childIndexData?.removeObserver(childIndexObserver)
        }
    }

    // 从二级页面返回，保持父tab原来的位子
    LaunchedEffect(myMainPage.intValue) {
        // Jumps straight to the page without animation. This also runs for tab clicks and
        // back-stack requests, because both only change myMainPage.
        pagerState.scrollToPage(myMainPage.intValue)
    }
    //主动滑动记住滑动的位子
    LaunchedEffect(pagerState.currentPage) {
        // Writes swipes back into myMainPage. That restarts the effect above with the page already
        // shown, so the two values cannot drift apart.
        myMainPage.intValue = pagerState.currentPage
    }

    Scaffold { innerPadding ->
        Column(
            modifier = Modifier
                .background(ZjmsPlatformTheme.colors.contentBackground)
                .padding(top = innerPadding.calculateTopPadding())
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            VerticalSpace(height = 20.dp)
            val isTeenagerMode = model.viewStates.teenageMode
            val tips: List<String> = model.viewStates.tips
            val tipsIndex: Int = model.viewStates.tipsIndex
            val notifyInfo: NotifyCountInfo? = model.viewStates.notifyInfo
            // A missing notify info counts as zero unread, so no red dot is drawn until counts
            // arrive.
            val messageUnreadCount = notifyInfo?.notificationCenterUnreadCount ?: 0
            HomeTop(
                tips = tips,
                tipsIndex = tipsIndex,
                onTipsChange = { index ->
                    model.dispatch(HomeV2Intent.ChangeTipsIndex(index))
                },
                controller = controller,
                teenageMode = isTeenagerMode, messageUnreadCount = messageUnreadCount
            )
            VerticalSpace(height = 17.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Titles are passed through unchanged as labels. A click logs a tab-specific key,
                // using an empty key for any index outside the three known tabs, and then sets
                // myMainPage, which scrolls the pager through the effect above.
                FirstTabBar(
                    pages,
                    { it },
                    pagerState,
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .weight(1f),
                    onClick = {
                        val logKey = when (it) {
                            MainHomeTabIndex.RECOMMEND.index -> "HOME_PAGE_RECOMMEND_TAB_CLICK"
                            MainHomeTabIndex.TEST.index -> "HOME_PAGE_TEST_ROOM_TAB_CLICK"
                            MainHomeTabIndex.RANK.index -> "HOME_PAGE_RANK_TAB_CLICK"
                            else -> ""
                        }
                        model.dispatch(ReportLogIntent(logKey))
                        myMainPage.intValue = it
                    }
                )
                //写个空白控件用于监听debug模式打开的条件
                Spacer(
                    modifier = Modifier
                        .width(100.dp)
                        .height(30.dp)
                        .shManyClickable(
                            onClick = {
                                //只打开debug入口界面
                                if (DebugUtils.checkDebugPluginInstalled(context)) {
                                    // The environment page opens only when the debug plugin check
                                    // passes. Otherwise the repeated taps do nothing.
                                    Log.e("debug", "触发debug模式")
                                    controller.navigate("environmentPage")
                                }
                            },
                            onShowTips = {
                                if (DebugUtils.checkDebugPluginInstalled(context)) {
                                    // The toast shows how many taps are still needed, using the
                                    // count that shManyClickable passes in, and only when the
                                    // plugin check passes.
                                    FlowBus.instance.postEventValue(
                                        "Base.ShowToast",
                                        ToastData.Info(msg = "再点击${it}次触发debug模式")
                                    )
                                }
                            })
                )
            }
            // Each page is built by matching its index against MainHomeTabIndex. isPage tells a
            // child whether it is the pager's current page, so pages composed off-screen know they
            // are not in front.
            HorizontalPager(state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(), pageContent = { currentPage ->
                    // We update the content based on the current page
                    if (currentPage == MainHomeTabIndex.RECOMMEND.index) {
                        RecommendV2Page(
                            controller,
                            isPage = pagerState.currentPage == 0
                        )
                    } else if (currentPage == MainHomeTabIndex.TEST.index) {
                        TestMapHallPage(
                            controller,
                            isPage = pagerState.currentPage == 1
                        )
                    } else if (currentPage == MainHomeTabIndex.RANK.index) {
                        HomeRankListPage(
                            controller, pagerState.currentPage == 2
                        )
                    }
                })

        }
    }
}

/**
 * 首页头部
 */
@Composable
private fun HomeTop(
    controller: NavHostController = rememberNavController(),
    tips: List<String> = emptyList(),
    tipsIndex: Int = 0,
    onTipsChange: (Int) -> Unit = {},
    teenageMode: Boolean = false,
    messageUnreadCount: Int = 1
) {
    // Lays out, from left to right, the search field, the game entry, and, outside teenage mode,
    // the message entry with its unread dot.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpace(width = 17.dp)
        Row(
            modifier = Modifier
                .weight(1f)
                .height(27.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(ZjmsPlatformTheme.colors.editBackground)
                .shSingleNoRippleClickable("HOME_TOP_SEARCH_CLICK") {
                    // Search receives every tip joined with commas, plus the index of the tip
                    // currently scrolled into view.
                    controller.navigate(
                        CreateRouteUtils.search(
                            searchKey = tips.joinToString(","),
                            tipsIndex = tipsIndex
                        )
                    )
                }
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShIcon(
                res = painterResource(id = com.sh.bridge.R.mipmap.icon_search),
                modifier = Modifier.size(16.dp)
            )
            HorizontalSpace(width = 10.dp)
            // Starts at the stored tipsIndex and reports each change upward. The view model saves
            // the new index, so after recomposition the scroll resumes from the same tip and
            // search opens on it.
            VerticalMarqueeText(
                modifier = Modifier.fillMaxSize(),
                items = tips,
                initIndex = tipsIndex,
                textStyle = TextStyle.Default.copy(
                    color = ZjmsPlatformTheme.colors.textHint,
                    fontSize = 12.sp
                ),
                onIndexChange = { onTipsChange(it) }
            )
        }
        HorizontalSpace(width = 17.dp)
        ShIcon(
            res = painterResource(id = R.mipmap.home_ic_top_game),
            modifier = Modifier
                .padding(top = 3.dp, end = 3.dp)
                .size(width = 20.dp, height = 17.dp)
                .shClickCheckLogin("HOME_TOP_GAME_CLICK") {
                    // Opens the user's game list; the click goes through shClickCheckLogin with
                    // its own log key.
                    controller.navigate(CreateRouteUtils.myGame())
                }
        )
        // In teenage mode the message icon, its red dot and the spacing before it are all left
        // out.
        if (teenageMode.not()) {
            HorizontalSpace(width = 14.dp)
            Box(
                contentAlignment = Alignment.TopEnd
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.home_ic_top_message),
                    contentDescription = "消息",
                    modifier = Modifier
                        .padding(top = 3.dp, end = 3.dp)
                        .size(width = 19.dp, height = 16.dp)
                        .shClickCheckLogin("HOME_TOP_MESSAGE_CLICK") {
                            controller.navigate("/mine/MessageCenter")
                        }
                )
                // The dot appears for any positive count. Because the parameter defaults to 1, a
                // call that omits the count shows the dot.
                if (messageUnreadCount > 0) {
                    Point(size = 7.dp)
                }
            }
        }
        // Trailing gap, so the last icon does not touch the screen edge.
        HorizontalSpace(width = 14.dp)
    }
}

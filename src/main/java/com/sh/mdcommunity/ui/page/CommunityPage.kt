/*
 * Shows the community screen as a three-tab pager whose tab bar, page content and effects all
 * share one pager state, so taps, swipes and programmatic scrolls stay in sync. The view model
 * supplies state (which tab to show first, whether the publish dialog is open) and receives
 * intents for logging, resetting that first-tab request and changing the dialog status. The follow
 * tab requires a stored token: without one, the page shows nothing, the pager is pushed back to
 * the first tab and a login event is posted on the event bus.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.consts.PublishFrom
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.FirstTabBar
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ReportLogIntent
import com.sh.core.flowbus.FlowBus
import com.sh.core.flowbus.postEventValue
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.mdcommunity.R
import com.sh.mdcommunity.di.ModuleComposeEntryPoint
import com.sh.mdcommunity.ui.dialog.PublishDialog
import com.sh.mdcommunity.viewmodel.CommunityIntent
import com.sh.mdcommunity.viewmodel.CommunityViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

@Composable
fun CommunityPage(
    navHostController: NavHostController,
    vm: CommunityViewModel = hiltViewModel()
) {

    // 页面上报（kt）
    DisposableEffect(Unit) {
        // The effect is keyed on Unit, so the open event is reported once on entering composition,
        // and the close event is reported once when the page leaves it.
        vm.dispatch(ReportLogIntent("COMMUNITY_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("COMMUNITY_CLOSE"))
        }
    }

    // Position in this list defines the page index used everywhere below: 0 for discover, 1 for
    // follow, 2 for the chat room. The page count is read from its size.
    val list = mutableListOf(
        "发现",
        "关注",
        "聊天室"
    )
    val scope = rememberCoroutineScope()
    val state = rememberPagerState(
        pageCount = { list.size }
    )
    // The pager state is the only key, so the collector is set up once and reacts to every settled
    // change of the current page. The token is read again on each change. For example, swiping to
    // index 1 with an empty token scrolls back to 0 and posts a login request.
    LaunchedEffect(state) {
        snapshotFlow { state.currentPage }.collect {
            val token by SPreference(CommonSPKeys.TOKEN.key, "")
            if(token.isEmpty() && it == 1){
                // The scroll runs in the remembered scope instead of being awaited, so the login
                // event is posted without waiting for the animation.
                scope.launch {
                    state.animateScrollToPage(0)
                }
                FlowBus.instance.postEventValue("Base.Login", true)
            }
        }
    }
    // A null flag means no tab request is pending; true selects page 0 and false selects page 1.
    // The reset intent is dispatched afterwards so each request is applied once. Selecting page 1
    // this way also passes through the token check above.
    LaunchedEffect(key1 = vm.viewStates.isFirstShowDiscover) {
        if(vm.viewStates.isFirstShowDiscover!=null){
            state.scrollToPage(if(vm.viewStates.isFirstShowDiscover == true) 0 else 1)
            vm.dispatch(CommunityIntent.ResetFirstShow)
        }
    }
    Scaffold {paddingValues->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ZjmsPlatformTheme.colors.contentBackground)
                .padding(top = paddingValues.calculateTopPadding()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(30.dp)
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // Labels are shown as-is through the identity mapper. A tap logs a per-tab event
                // before animating to the tapped index.
                FirstTabBar(
                    list,
                    { it },
                    pagerState = state,
                    modifier = Modifier
                        .padding(start = 7.dp)
                        .fillMaxWidth(),
                    onClick = { index ->
                        vm.dispatch(
                            ReportLogIntent(
                                when (index) {
                                    0 -> {
                                        "COMMUNITY_DISCOVER_TAB_CLICK"
                                    }

                                    1 -> {
                                        "COMMUNITY_FOLLOW_TAB_CLICK"
                                    }

                                    2 -> {
                                        ""
                                    }

                                    else -> {
                                        ""
                                    }
                                }
                            )
                        )
                        scope.launch { state.animateScrollToPage(index) }
                    })
                // This check reads the current page during composition, so the add icon appears
                // and disappears as the chat-room tab is entered or left.
                if (state.currentPage == 2) {
                    ShIcon(
                        painterResource(id = R.mipmap.community_ic_chat_room_add),
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 16.dp)
                            .size(16.dp)
                            .shSingleClickable(key = "COMMUNITY_ADD_CHAT_ROOM_CLICK") {
                                navHostController.navigate("/chat/AddMapChatRoom")
                            }
                    )
                }
            }

            VerticalSpace(8.dp)
            // This pager uses the same state as the tab bar, so a swipe moves the tab indicator
            // and a tab tap moves the pager.
            HorizontalPager(
                state = state,
                modifier = Modifier
                    .fillMaxSize()
                    .clipToBounds(),
            ) { index ->
                when (index) {
                    0 -> {
                        CommunityDiscoverPage(
                            navHostController
                        ) { vm.dispatch(CommunityIntent.ChangePublishDialogStatus) }
                    }

                    1 -> {
                        // Without a token, page 1 composes nothing, leaving a blank page while the
                        // effect above scrolls back to page 0.
                        val token by SPreference(CommonSPKeys.TOKEN.key, "")
                        if(token.isNotEmpty())
                            CommunityFollowPage(navHostController){ vm.dispatch(CommunityIntent.ChangePublishDialogStatus) }
                    }

                    2 -> {
                        // The chat-room list is taken from a Hilt entry point resolved from the
                        // application context, so this page gets it without a direct dependency on
                        // the chat module's classes.
                        EntryPointAccessors.fromApplication(
                            LocalContext.current,
                            ModuleComposeEntryPoint::class.java
                        ).chatEntry().GetMapChatRoomList(navHostController)
                    }
                }

            }
        }
    }

    // The discover and follow pages send the same status intent to open the dialog that each
    // option and the dismiss callback send here after use.
    if(vm.viewStates.showPublishDialog){
        PublishDialog(
            onDynamic = {
                // 发布活动
                navHostController.navigate(CreateRouteUtils.publishArticle(PublishAction.Dynamic, PublishFrom.Normal))
                vm.dispatch(CommunityIntent.ChangePublishDialogStatus)
            },
            onArticle = {
                // 画点文章
                navHostController.navigate(CreateRouteUtils.publishArticle(PublishAction.Article, PublishFrom.Normal))
                vm.dispatch(CommunityIntent.ChangePublishDialogStatus)
            },
            onDismiss = {
                vm.dispatch(CommunityIntent.ChangePublishDialogStatus)
            })
    }
}

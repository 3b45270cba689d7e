package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.shNoRippleClickCheckLogin
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.CommonBtnEnd
import com.sh.bridge.ui.theme.CommonBtnStart
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.flowbus.observeEvent
import com.sh.mdcommunity.R
import com.sh.mdcommunity.viewmodel.CommunityFollowPageViewModel

/**
 * 社区关注页面。
 */
@Composable
fun CommunityFollowPage(
    navHostController: NavHostController,
    vm: CommunityFollowPageViewModel = hiltViewModel(),
    onPublishClick: () -> Unit,
) {
    // 当前生命周期持有者。
    val lifecycleOwner = LocalLifecycleOwner.current

    // 协程内分发的初始化事件。
    LaunchedEffect(Unit) {
        // 监听事件。
        lifecycleOwner.observeEvent(eventName = "community_follow_changed") {
            // 初始化数据。
            vm.dispatch(InitDataIntent())
        }
    }

    // 副作用。
    DisposableEffect(Unit) {
        // 上报打开日志。
        vm.dispatch(ReportLogIntent("COMMUNITY_FOLLOW_OPEN"))

        // 当副作用执行前或者组件销毁时。
        onDispose { vm.dispatch(ReportLogIntent("COMMUNITY_FOLLOW_CLOSE")) }
    }

    // 是否显示详情，默认不显示。
    var showDetail by remember { mutableStateOf(false) }

    // 是否需要每次滚动到顶部，默认不需要。
    var showScrollToTop by remember { mutableStateOf(false) }

    // 全镀层。
    Box(modifier = Modifier.fillMaxSize()) {
        // 从视图模型中获取已关注的社区。
        vm.viewStates.myCommunities.let {
            // 根据已关注的社区是否没有数据，分别显示不同数据。
            if (it != null && it.isEmpty()) {
                // Reached only when the list is non-null and empty, so it never shows while the
                // list is still null. The column fills the Box and stacks Empty, a 22 dp gap and a
                // 73 by 24 dp gradient button centered horizontally; its 12 dp corner radius is
                // half of the 24 dp height, which gives the button fully rounded ends. Tapping it
                // navigates to "/community/SelectCommunity". The overlay block below stays hidden
                // here because it needs a non-empty list, so neither the scroll-to-top icon nor
                // the publish icon appears on the empty state.
                Column(modifier = Modifier.fillMaxSize()) {
                    // 显示空数据。
                    Empty()

                    // 垂直间距。
                    VerticalSpace(height = 22.dp)

                    // 水平按钮。
                    HorizontalButton(
                        text = "立即关注",
                        modifier = Modifier
                            .width(73.dp)
                            .height(24.dp)
                            .align(Alignment.CenterHorizontally),
                        startColor = CommonBtnStart,
                        endColor = CommonBtnEnd,
                        textColor = Color.White,
                        fontSize = 14.sp,
                        cornerRadius = 12.dp,
                        key = "COMMUNITY_FOLLOW_EMPTY_FOLLOW_CLICK",
                    ) {
                        // 导航界面。
                        navHostController.navigate("/community/SelectCommunity")
                    }
                }
            } else {
                // 显示社区详情。
                CommunityDetailPage(
                    navHostController,
                    showDetail,
                    "",
                    {
                        // 不显示详情。
                        showDetail = false

                        // 是否需要每次滚动到顶部，默认不需要。
                        showScrollToTop = it
                    },
                )
            }
        }

        // 从视图模型中获取已关注的社区。
        vm.viewStates.myCommunities.let {
            // 根据已关注的社区是否有数据，分别显示不同数据。
            if (it != null && it.isNotEmpty()) {
                // 底部竖列。
                Column(
                    modifier = Modifier
                        .padding(
                            bottom = 50.dp,
                            end = 16.dp,
                        )
                        .align(Alignment.BottomEnd),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // 根据是否需要每次回滚到顶部，分别显示不同图标。
                    if (showScrollToTop) {
                        // 回滚到顶部。
                        ShIcon(
                            modifier = Modifier.size(47.dp)
                                .shSingleClickable(
                                    key = "COMMUNITY_FOLLOW_SCROLL_TO_TOP",
                                ) {
                                    // 是否显示详情。
                                    showDetail = true
                                },
                            painter = painterResource(R.mipmap.community_ic_scroll_to_top),
                        )
                    }

                    // 发表按钮。
                    ShIcon(
                        modifier = Modifier.size(71.dp)
                            .shNoRippleClickCheckLogin("COMMUNITY_FOLLOW_PUBLISH") {
                                // 发表动作。
                                onPublishClick()
                            },
                        painter = painterResource(R.mipmap.community_ic_publish),
                    )
                }
            }
        }
    }
}

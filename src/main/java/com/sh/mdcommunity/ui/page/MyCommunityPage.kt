/*
 * Renders the user's community list: an edit/done toggle in the title, a pinned-count header, a
 * placeholder when nothing is pinned, and a lazily built list of rows that can be reordered by
 * dragging. Every value shown is read from the view model's viewStates, and every user action is
 * sent back through dispatch. The page itself holds only scroll and drag state. Both the title
 * back button and the system back press dispatch Exit. The save prompt appears whenever
 * showConfirmExitDialog is true, and its buttons are what pop the back stack.
 */
package com.sh.mdcommunity.ui.page

import android.view.HapticFeedbackConstants
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.cardBg
import com.sh.bridge.ui.theme.color4F9DC5
import com.sh.core.base.ReportLogIntent
import com.sh.mdcommunity.viewmodel.MyCommunityIntent
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * Drag targets are clamped to the pinned region before ChangePosition is dispatched. With topCount
 * 3, dropping a row on index 5 dispatches ChangePosition(from, 2), while a drop on index 1 is
 * passed through unchanged.
 */
@Composable
fun MyCommunityPage(
    navHostController: NavHostController,
    model: MyCommunityViewModel = hiltViewModel(),
) {
    // The host view is used for a haptic tick on each drag move and is also handed to every row.
    val view = LocalView.current
    // Keyed on Unit, so the open event is reported once when the page enters composition and not
    // on recomposition. The dispose block does nothing.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("MY_COMMUNITY_OPEN"))
        onDispose { }
    }
    //列表的滚动控制器
    val lazyListState = rememberLazyListState()
    //拖拽组件的适配
    val state = rememberReorderableLazyListState(lazyListState) { from, to ->
        val to = if (to.index >= model.viewStates.topCount) model.viewStates.topCount - 1 else to.index
        //拖拽做移位操作
        model.dispatch(MyCommunityIntent.ChangePosition(from.index, to))
        //震动反馈
        view.performHapticFeedback(HapticFeedbackConstants.SEGMENT_FREQUENT_TICK)
    }
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "我的社区",
        titleRight = {
            Text(
                text = if (model.viewStates.isEdit) {
                    "完成"
                } else {
                    "编辑"
                },
                modifier = Modifier.shSingleClickable {
                    //修改管理状态
                    model.dispatch(MyCommunityIntent.ChangeManagerStatus)
                }, color = color4F9DC5, fontSize = 18.sp
            )
        },
        onBackClick = {
            model.dispatch(MyCommunityIntent.Exit)
        },
        bdReportBackName = "MY_COMMUNITY_BACK_CLICK"
    ) {
        //修改返回事件的拦截
        BackHandler(true) {
            // Because this handler is always enabled, the system back press never pops the page
            // directly. It goes through the same Exit intent as the title's back button.
            model.dispatch(MyCommunityIntent.Exit)
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            //置顶社区
            VerticalSpace(height = 12.dp)
            // The header shows the current pinned count against a fixed 10. Here the 10 is only
            // text and is not checked.
            Text(
                text = "置顶（${model.viewStates.topCount}/10）",
                modifier = Modifier.padding(start = 20.dp, bottom = 5.dp),
                color = ZjmsPlatformTheme.colors.text3Color, fontSize = 12.sp
            )
            // The placeholder is added only when topCount is zero. The list below is still
            // composed in either case.
            if (model.viewStates.topCount == 0) {
                VerticalSpace(height = 7.dp)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp).background(cardBg),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = "无置顶内容",
                        modifier = Modifier
                            .padding(start = 20.dp)
                            .align(Alignment.CenterStart),
                        color = ZjmsPlatformTheme.colors.text3Color, fontSize = 15.sp
                    )
                }
            }
            // The list uses the same lazyListState that the reorder state was built from, so the
            // drag handling works on this list's items.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().background(ZjmsPlatformTheme.colors.largeCardBackground),
                state = lazyListState,
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                model.viewStates.myCommunities.let {
                    // Each row is keyed by communityId, or by 0 when it is null. Stable keys let a
                    // row keep its identity while it is moved between positions.
                    itemsIndexed(
                        items = it,
                        key = { index, item -> (item.communityId ?: 0) }
                    ) { index, item ->
                        MyCommunityItem(index, item, state, model, navHostController, view)
                    }
                }
            }
        }
        // Confirm closes the dialog, dispatches ChangeManagerStatus and then pops. Cancel closes
        // and pops without that intent. Dismiss only closes the dialog, so the user stays on the
        // page.
        if (model.viewStates.showConfirmExitDialog) {
            CommonDialog(
                title = "",
                content = "当前有未保存项，是否保存？",
                confirmText = "保存",
                cancelText = "不保存",
                onConfirm = {
                    model.dispatch(MyCommunityIntent.CloseExitDialog)
                    model.dispatch(MyCommunityIntent.ChangeManagerStatus)
                    navHostController.popBackStack()
                },
                onCancel = {
                    model.dispatch(MyCommunityIntent.CloseExitDialog)
                    navHostController.popBackStack()
                }, onDismiss = {
                    model.dispatch(MyCommunityIntent.CloseExitDialog)
                })
        }
    }
}

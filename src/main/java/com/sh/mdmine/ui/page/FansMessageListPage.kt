/*
 * Shows a pull-to-refresh, load-more list of users who followed you, each row with a follow
 * control. All state is read from the view model's viewStates, and every user action goes back as
 * a FansMessageListIntent. Pulling to refresh dispatches GetFans(true) and loading more dispatches
 * GetFans(false). Following is dispatched at once. Unfollowing first stores the row index and
 * opens a confirmation dialog, whose confirm sends Follow with 0 for that stored index.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.consts.FollowAction
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.ui.component.UserWithFocusItem
import com.sh.mdmine.viewmodel.FansMessageListIntent
import com.sh.mdmine.viewmodel.FansMessageListViewModel
import kotlinx.coroutines.delay

@Composable
fun FansMessageListPage(
    navHostController: NavHostController,
    vm: FansMessageListViewModel = hiltViewModel()
) {
    val refreshState = rememberPullToRefreshState()

    // The effect is keyed on refreshComplete, so it reruns only when the flag changes. Clearing
    // the flag with ResetRefresh lets the next completion flip it again; if it stayed true, a
    // later completion would not change the key and the indicator would not be reset.
    LaunchedEffect(vm.viewStates.refreshComplete) {
        if (vm.viewStates.refreshComplete) {
            // Keeps the refresh indicator visible for 500 ms after loading finishes before it
            // returns to Default.
            delay(500)
            refreshState.updateRefreshState(RefreshIndicatorState.Default)
            vm.dispatch(FansMessageListIntent.ResetRefresh)
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(4.dp)
        PullToRefreshLayout(
            pullRefreshLayoutState = refreshState,
            onRefresh = { vm.dispatch(FansMessageListIntent.GetFans(true))}
        ) {
            // Each row's index goes into the intents so the view model can update that entry. A
            // null nickname, createTime or status falls back to an empty string, 0L or 0, so a
            // missing time is formatted from timestamp 0.
            LoadMoreLayout(
                modifier = Modifier.padding(horizontal = 17.dp),
                items = vm.viewStates.fans,
                hasNext = vm.viewStates.hasNext,
                isLoading = vm.viewStates.isLoading,
                loadMore = { vm.dispatch(FansMessageListIntent.GetFans(false)) },
                empty = { EmptyContent() }
            ) { index, fans ->
                UserWithFocusItem(
                    navHostController = navHostController,
                    headImage = fans.coverImage,
                    userId = fans.userId,
                    nickname = fans.nickname ?: "",
                    desc = "${DateTimeFormatUtils.formatFriendly(
                        timeMillis = fans.createTime ?: 0L)} · 关注了你",
                    followStatus = fans.status ?: 0,
                    focusAction = { action ->
                        if (action == FollowAction.FOLLOW) {
                            //关注
                            vm.dispatch(FansMessageListIntent.Follow(index, 1))
                        } else {
                            //取关
                            vm.dispatch(FansMessageListIntent.ChangeUnFocusDialogStatus(index, true))
                        }
                    }
                )
                VerticalSpace(7.dp)
            }
        }
    }
    //去除关注确认弹窗
    if (vm.viewStates.showUnFocusDialog) {
        // Confirm reads currentIndex, which was set when a row opened the dialog, sends Follow
        // with 0, and then closes the dialog. Cancel and dismiss only close it.
        CommonDialog(
            content = "确定不再关注？",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(FansMessageListIntent.Follow(vm.viewStates.currentIndex, 0))
                vm.dispatch(FansMessageListIntent.ChangeUnFocusDialogStatus(0, status = false))
            },
            onCancel = { vm.dispatch(FansMessageListIntent.ChangeUnFocusDialogStatus(0, status = false)) },
            onDismiss = { vm.dispatch(FansMessageListIntent.ChangeUnFocusDialogStatus(0, status = false)) }
        )
    }
}

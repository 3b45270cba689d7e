/*
 * Shows the fans list of either the current user or another user, drawing all of its data from
 * FansListViewModel.viewStates and sending every action back as an intent through dispatch.
 * Pulling down reloads the list with GetFans(true), and scrolling to the end loads more with
 * GetFans(false). After the view model sets refreshComplete, the refresh indicator is reset and
 * ResetRefresh is dispatched. Following someone is sent at once, while unfollowing first opens a
 * confirmation dialog whose visibility and row index are held in the view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.consts.FollowAction
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.ui.component.UserWithFocusItem
import com.sh.mdmine.viewmodel.FansListIntent
import com.sh.mdmine.viewmodel.FansListViewModel
import kotlinx.coroutines.delay

@Composable
fun FansListPage(
    navHostController: NavHostController,
    model: FansListViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the open log is sent once when the page enters composition and the close
    // log once when it leaves.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("FANS_LIST_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("FANS_LIST_CLOSE"))
        }
    }
    val state = rememberPullToRefreshState()
    // The effect restarts only when the key's value changes, so refreshComplete must go back to
    // false between refreshes for this reset to run again. The 500 ms delay keeps the finished
    // indicator visible briefly before it returns to Default.
    LaunchedEffect(key1 = model.viewStates.refreshComplete) {
        if (model.viewStates.refreshComplete) {
            delay(500)
            state.updateRefreshState(RefreshIndicatorState.Default)
            model.dispatch(FansListIntent.ResetRefresh)
        }
    }
    // A userId that is not null and not empty picks the title for another user's fans; null or
    // empty picks the title for the user's own fans.
    val title = if (!model.userId.isNullOrEmpty()) "TA的粉丝" else "我的粉丝"
    CommonPageWithEasyTitle(navHostController = navHostController, title = title, pointFlag = "FANS_LIST_BACK_CLICK")
    {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // While the list is empty, only Empty is shown and PullToRefreshLayout is not
            // composed, so the list cannot be refreshed by pulling in this state.
            if (model.viewStates.fans.isEmpty()) {
                Empty()
            } else {
                VerticalSpace(4.dp)
                PullToRefreshLayout(
                    pullRefreshLayoutState = state,
                    onRefresh = { model.dispatch(FansListIntent.GetFans(true)) }
                ) {
                    val data = model.viewStates.fans
                    val hasNext = model.viewStates.hasNext
                    val isLoading = model.viewStates.isLoading
                    LoadMoreLayout(
                        items = data,
                        isLoading = isLoading,
                        loadMore = { model.dispatch(FansListIntent.GetFans(false)) },
                        hasNext = hasNext
                    ) { index, item ->
                        val avatar = item.coverImage
                        val userId = item.userId
                        // A null nickname or signature becomes an empty string, and a null
                        // followStatus becomes 0.
                        val nickName = item.nickname ?: ""
                        val signature = item.signature ?: ""
                        val isFocus = item.followStatus ?: 0
                        UserWithFocusItem(
                            navHostController = navHostController,
                            headImage = avatar,
                            userId = userId,
                            nickname = nickName,
                            desc = signature,
                            followStatus = isFocus,
                            Color.Transparent,
                            17.dp,
                            17.dp
                        ) {
                            // The follow action arrives with the row index. FOLLOW sends Follow
                            // with 1 straight away, and any other action only opens the
                            // confirmation dialog for that index.
                            if (it == FollowAction.FOLLOW) {
                                model.dispatch(FansListIntent.Follow(index,1))  //关注用户
                            } else {
                                model.dispatch(FansListIntent.ChangeUnFocusDialogStatus(index, true))
                            }

                        }
                        VerticalSpace(1.dp)
                    }
                }
            }
        }
    }
    // On confirm, the unfollow uses currentIndex from the view model, and that intent is sent
    // before the dialog is closed. Confirm, cancel and dismiss all close the dialog with the same
    // intent.
    if (model.viewStates.showUnFocusDialog) {

        CommonDialog(
            content = "确定不再关注？",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                model.dispatch(FansListIntent.Follow(model.viewStates.currentIndex,0)) //取消关注
                model.dispatch(FansListIntent.ChangeUnFocusDialogStatus(0, false))
            }, onCancel = {
                model.dispatch(FansListIntent.ChangeUnFocusDialogStatus(0, false))
            }, onDismiss = {
                model.dispatch(FansListIntent.ChangeUnFocusDialogStatus(0, false))
            })
    }
}

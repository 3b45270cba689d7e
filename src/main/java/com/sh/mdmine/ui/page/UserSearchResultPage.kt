/*
 * Shows the users matching a search keyword as a list that supports pull-to-refresh and load-more,
 * with follow and unfollow buttons. The page reads all of its state from vm.viewStates and sends
 * every action to the view model through dispatch. Following happens at once, while unfollowing
 * first opens a confirmation dialog and remembers the row index in the view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.sh.mdmine.ui.component.CommonUserItem
import com.sh.mdmine.viewmodel.FansMessageListIntent
import com.sh.mdmine.viewmodel.UserSearchResultIntent
import com.sh.mdmine.viewmodel.UserSearchResultViewModel
import kotlinx.coroutines.delay

@Composable
fun UserSearchResultPage(
    navHostController: NavHostController,
    keyword: String,
    vm: UserSearchResultViewModel = hiltViewModel(),
) {
    // Keyed on keyword, so a new keyword restarts the first-page load. The true flag is passed
    // here and on pull refresh, while loadMore passes false.
    LaunchedEffect(keyword) {
        vm.dispatch(UserSearchResultIntent.GetUsers(true, keyword))
    }
    val pullToRefreshState = rememberPullToRefreshState()
    // Reset the refresh indicator shortly after a refresh has completed
    LaunchedEffect(vm.viewStates.refreshComplete, block = {
        if (vm.viewStates.refreshComplete) {
            // The 500 ms delay keeps the finished indicator visible briefly before it returns to
            // Default.
            delay(500)
            pullToRefreshState.updateRefreshState(RefreshIndicatorState.Default)
            // The effect re-runs only when refreshComplete changes, so the flag must go back to
            // false before a later refresh can trigger it again. ResetRefresh is dispatched after
            // the indicator reset for that purpose.
            vm.dispatch(UserSearchResultIntent.ResetRefresh)
        }
    })
    PullToRefreshLayout(
        pullRefreshLayoutState = pullToRefreshState,
        onRefresh = {
            vm.dispatch(UserSearchResultIntent.GetUsers(true, keyword))
        },
        content = {
            LoadMoreLayout(
                items = vm.viewStates.users,
                hasNext = vm.viewStates.hasNext,
                isLoading = vm.viewStates.isLoading,
                loadMore = {
                    vm.dispatch(UserSearchResultIntent.GetUsers(false, keyword))
                },
                empty = {},
                itemContent = { index, item ->
                    val coverImage = item.coverImage.orEmpty()
                    val userId = item.userId.orEmpty()
                    val accountId = item.accountId.orEmpty()
                    val nickname = item.nickname.orEmpty()
                    val fansCount = item.fansCount ?: 0L
                    val isFollowed = item.isFollowing ?: 0
                    CommonUserItem(
                        navHostController, coverImage, userId, accountId,
                        nickname, fansCount, isFollowed,
                        onFollowClick = {
                            if (it == FollowAction.FOLLOW) {
                                // Following is sent directly for this row's index, with no
                                // confirmation.
                                vm.dispatch(
                                    UserSearchResultIntent.Follow(index)
                                )
                            } else {
                                // Any action other than FOLLOW only opens the dialog and stores
                                // the index. The actual request is sent from the dialog's confirm
                                // handler.
                                vm.dispatch(
                                    UserSearchResultIntent.ChangeUnFocusDialogStatus(
                                        index,
                                        true
                                    )
                                )
                            }
                        },
                    )
                    VerticalSpace(7.dp)
                },
            )
        },
    )

    if (vm.viewStates.showUnFocusDialog) {
        // Confirm dispatches Follow for the stored currentIndex and then closes the dialog. All
        // three close paths pass index 0 with false.
        CommonDialog(
            content = "确定不再关注？",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(UserSearchResultIntent.Follow(vm.viewStates.currentIndex))
                vm.dispatch(UserSearchResultIntent.ChangeUnFocusDialogStatus(0, false))
            },
            onCancel = {
                vm.dispatch(UserSearchResultIntent.ChangeUnFocusDialogStatus(0, false))
            },
            onDismiss = {
                vm.dispatch(UserSearchResultIntent.ChangeUnFocusDialogStatus(0, false))
            }
        )
    }
}

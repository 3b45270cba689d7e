/*
 * Shows found users as a three-column grid of cards. Taps are sent to H_FindFriendViewModel as
 * intents, and what is drawn is read back from vm.viewStates. A non-empty keyword gets
 * pull-to-refresh and paged loading. An empty keyword gets a plain grid of whatever users the view
 * model already holds. A FOLLOW tap on a card dispatches Follow straight away; any other
 * follow-button action first opens a confirm dialog, and the view model keeps the tapped index
 * until the dialog closes.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreVerticalGrid
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.consts.FollowAction
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FollowBtn
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.colorA4A4A5
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.UserInfo
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.H_FindFriendIntent
import com.sh.mdmine.viewmodel.H_FindFriendViewModel
import kotlinx.coroutines.delay

@Composable
fun H_FindFriendPage(
    navHostController: NavHostController,
    vm: H_FindFriendViewModel = hiltViewModel(),
    mKeyword: String = ""
) {
    // Keyed on the keyword, so each new keyword fetches again. It passes true, the same first
    // argument pull-to-refresh passes, while load-more passes false. This also runs for the empty
    // keyword, which is what fills the plain grid.
    LaunchedEffect(mKeyword) {
        vm.dispatch(H_FindFriendIntent.GetUsers(true, mKeyword))
    }
    val pullRefreshState = rememberPullToRefreshState()

    // Reruns whenever refreshComplete changes, but only a change to true does any work. The 500 ms
    // delay keeps the indicator on screen briefly before it returns to Default, and ResetRefresh
    // is dispatched only after that reset.
    LaunchedEffect(vm.viewStates.refreshComplete) {
        if (vm.viewStates.refreshComplete) {
            delay(500)
            pullRefreshState.updateRefreshState(RefreshIndicatorState.Default)
            vm.dispatch(H_FindFriendIntent.ResetRefresh)
        }
    }

    // The keyword alone picks the layout, and both branches build the same cards with the same
    // follow handling.
    if (mKeyword.isNotEmpty()) {
        PullToRefreshLayout(
            pullRefreshLayoutState = pullRefreshState,
            onRefresh = {
                vm.dispatch(H_FindFriendIntent.GetUsers(true, mKeyword))
            }
        ) {
            // columnCount 3 matches GridCells.Fixed(3) in the other branch, so both layouts look
            // alike. An empty result shows nothing, because empty is a no-op.
            LoadMoreVerticalGrid(
                modifier = Modifier.fillMaxSize(),
                items = vm.viewStates.users,
                columnCount = 3,
                loadMore = {
                    vm.dispatch(H_FindFriendIntent.GetUsers(false, mKeyword))
                },
                isLoading = vm.viewStates.isLoading,
                hasNext = vm.viewStates.hasNext,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                empty = {},
            ) { index, item ->
                FindUserCard(item) { state ->
                    if (state == FollowAction.FOLLOW) {
                        // The index is the card's position in vm.viewStates.users for this
                        // composition, and the intent carries that index, not the user object.
                        vm.dispatch(H_FindFriendIntent.Follow(index))
                    } else {
                        // Actions other than FOLLOW do not change the follow state here. They only
                        // record this index and open the unfollow dialog below.
                        vm.dispatch(H_FindFriendIntent.ChangeUnFocusDialogStatus(index, true))
                    }
                }
            }
        }
    } else {
        // Has no refresh or load-more hooks, so this branch never asks for more users; it only
        // shows the list the view model already has.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            itemsIndexed(vm.viewStates.users) { index, item ->
                FindUserCard(item) { state ->
                    if (state == FollowAction.FOLLOW) {
                        vm.dispatch(H_FindFriendIntent.Follow(index))
                    } else {
                        vm.dispatch(H_FindFriendIntent.ChangeUnFocusDialogStatus(index, true))
                    }
                }
            }
        }
    }

    //取关弹窗
    if (vm.viewStates.showUnFocusDialog) {
        // Confirming reuses the Follow intent with the index stored when the dialog opened, and it
        // dispatches Follow before closing. Closing passes index 0 together with status false,
        // whether the user confirms, cancels or dismisses.
        CommonDialog(
            title = "确定不再关注？",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(H_FindFriendIntent.Follow(vm.viewStates.currentIndex))
                vm.dispatch(H_FindFriendIntent.ChangeUnFocusDialogStatus(index = 0, status = false))
            },
            onCancel = {
                vm.dispatch(H_FindFriendIntent.ChangeUnFocusDialogStatus(index = 0, status = false))
            },
            onDismiss = {
                vm.dispatch(H_FindFriendIntent.ChangeUnFocusDialogStatus(index = 0, status = false))
            }
        )
    }
}

/**
 * Lays out a single user as a card: avatar and name, ID, signature, location, then a follow
 * button. The button's action is forwarded to focusAction unchanged. A null nickname, signature or
 * location is shown as an empty string.
 */
@Composable
fun FindUserCard(user: UserInfo, focusAction: (FollowAction) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White.copy(0.1f), shape = RoundedCornerShape(7.dp))
            .clip(RoundedCornerShape(7.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The cover image goes through FileUrlUtil.joinUrl, while the frame URL
            // coverImageBorder is passed as it is. The first argument, 32, is the avatar's size
            // value.
            AvatarBox(
                32,
                headFrameUrl = user.coverImageBorder,
                headFrontUrl = FileUrlUtil.joinUrl(user.coverImage),
                modifier = Modifier.padding(start = 10.dp, top = 10.dp)
            )
            HorizontalSpace(8.dp)
            // weight(1f) gives the name column the width left over between the avatar and the
            // trailing spacer, so a long nickname ends with an ellipsis instead of pushing the row
            // wider.
            Column(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = user.nickname ?: "",
                    color = Color.White,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                VerticalSpace(5.dp)
                Text(
                    text = "ID：${user.accountId}",
                    color = colorA4A4A5,
                    fontSize = 10.sp
                )
            }
            HorizontalSpace(13.dp)
        }
        VerticalSpace(8.dp)
        // Signature text is capped at one line with an ellipsis, at 8 sp, inside 10 dp side
        // padding that lines up with the location row below.
        Text(
            text = user.signature ?: "",
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .fillMaxWidth(),
            color = colorA4A4A5,
            fontSize = 8.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        VerticalSpace(8.dp)
        Row(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconText(
                R.mipmap.mine_ic_user_location,
                user.ipBelongingPlace ?: "",
                fontSize = 8.sp,
                fontWeight = FontWeight.Normal,
                fontColor = colorA4A4A5,
                iconSize = DpSize(9.dp, 11.dp),
                direction = Direction.LEFT,
                space = 3.dp
            )
            FullScreenHorizontalSpace()
            // A null isFollowing is passed as 0. The button's size is fixed at 57 by 20 dp, so its
            // label has to fit in that space at 11 sp.
            FollowBtn(
                followStatus = user.isFollowing ?: 0,
                modifier = Modifier.size(57.dp, 20.dp),
                fontSize = 11.sp,
                onFocusAction = { state ->
                    focusAction(state)
                }
            )
        }
        VerticalSpace(14.dp)
    }
}

/*
 * Shows users in a three-column grid of cards, each with a friend-application button. The page
 * sends intents to the view model and reads users, loading, paging and refresh flags from
 * vm.viewStates. A non-empty keyword gives a pull-to-refresh grid that loads more pages; an empty
 * keyword gives a plain grid. Each card passes its tap up as an ApplyFriend intent carrying the
 * item index and a source. When a refresh finishes, the page waits, resets the indicator and only
 * then dispatches ResetRefresh.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreVerticalGrid
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color5E5E5E
import com.sh.bridge.ui.theme.colorA4A4A5
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.FriendApplySource
import com.sh.commondata.api.mine.bean.FriendSearchInfo
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.H_FindFriendRecommendIntent
import com.sh.mdmine.viewmodel.H_FindFriendRecommendViewModel
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun H_FindFriendRecommendPage(
    navHostController: NavHostController,
    vm: H_FindFriendRecommendViewModel = hiltViewModel(),
    mKeyword: String = ""
) {
    // Keyed on mKeyword, so this fetch runs on first composition and again whenever the keyword
    // changes. It sends the same isRefresh = true intent as a pull-down refresh.
    LaunchedEffect(key1 = mKeyword) {
        vm.dispatch(H_FindFriendRecommendIntent.GetUsers(isRefresh = true, keyword = mKeyword))
    }
    val pullRefreshState = rememberPullToRefreshState()
    // The effect restarts only when refreshComplete changes value, and it acts only on true. The
    // 500 ms delay keeps the indicator on screen briefly before it returns to Default.
    // ResetRefresh is sent last, after the indicator has been reset.
    LaunchedEffect(key1 = vm.viewStates.refreshComplete) {
        if (vm.viewStates.refreshComplete) {
            delay(500.milliseconds)
            pullRefreshState.updateRefreshState(RefreshIndicatorState.Default)
            vm.dispatch(H_FindFriendRecommendIntent.ResetRefresh)
        }
    }
    // Both branches render the same vm.viewStates.users list. Only the search branch can refresh
    // or page, and the two branches tag applications with different sources.
    if (mKeyword.isNotEmpty()) {
        // 搜索结果页展示
        PullToRefreshLayout(
            pullRefreshLayoutState = pullRefreshState,
            onRefresh = {
                vm.dispatch(
                    H_FindFriendRecommendIntent.GetUsers(
                        isRefresh = true,
                        keyword = mKeyword
                    )
                )
            },
        ) {
            // Reaching the end asks for the next page with isRefresh = false and the same keyword.
            // hasNext and isLoading come straight from view state, so the grid's paging follows
            // what the view model reports.
            LoadMoreVerticalGrid(
                modifier = Modifier.fillMaxSize(),
                columnCount = 3,
                items = vm.viewStates.users,
                isLoading = vm.viewStates.isLoading,
                loadMore = {
                    vm.dispatch(
                        H_FindFriendRecommendIntent.GetUsers(
                            isRefresh = false,
                            keyword = mKeyword
                        )
                    )
                },
                hasNext = vm.viewStates.hasNext,
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) { index, user ->
                FriendRecommendCard(user) {
                    // The view model gets the card's index into vm.viewStates.users, not the user
                    // object. The user at that index is the one the application refers to, with
                    // SEARCH as the source.
                    vm.dispatch(
                        H_FindFriendRecommendIntent.ApplyFriend(
                            index,
                            FriendApplySource.SEARCH
                        )
                    )
                }
            }
        }
    } else {
        // Home推荐（无上拉下拉）
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // No paging or refresh here, so only users already held in view state are shown. A tap
            // is tagged RECOMMEND.
            itemsIndexed(vm.viewStates.users) { index, user ->
                FriendRecommendCard(user) {
                    vm.dispatch(
                        H_FindFriendRecommendIntent.ApplyFriend(
                            index,
                            FriendApplySource.RECOMMEND
                        )
                    )
                }
            }
        }
    }
}

/**
 * One user card: avatar, name and ID in the top row, then the signature, then location and the
 * apply button. onAddFriend is forwarded by every button style, so it fires whatever the relation
 * status is.
 */
@Composable
fun FriendRecommendCard(
    user: FriendSearchInfo,
    onAddFriend: () -> Unit
) {
    // The background and the clip use the same 7 dp rounded shape. This keeps the translucent fill
    // and any overflowing child inside the rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(7.dp))
            .clip(RoundedCornerShape(7.dp))
    ) {
        Row(modifier = Modifier.fillMaxWidth()) {
            AvatarBox(
                modifier = Modifier.padding(top = 10.dp, start = 10.dp),
                size = 32,
                borderAvatar = user.coverImageBorder,
                avatarUrl = FileUrlUtil.joinUrl(user.coverImage),
            )
            HorizontalSpace(8.dp)
            // weight(1f) gives the name column only the width left after the avatar and the 13 dp
            // end gap. That lets a long nickname end in an ellipsis instead of pushing the row
            // wider.
            Column(modifier = Modifier
                .padding(top = 12.dp)
                .weight(1f)) {
                // A null nickname shows as empty text rather than failing.
                Text(
                    text = user.nickname ?: "",
                    color = Color.White,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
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
        // A null signature shows as empty, and a long one is cut to a single ellipsized line at 8
        // sp.
        Text(
            text = user.signature ?: "", modifier = Modifier
                .padding(horizontal = 10.dp)
                .fillMaxWidth(),
            color = colorA4A4A5,
            fontSize = 8.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        VerticalSpace(8.dp)
        Row(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Location text falls back to empty when ipBelongingPlace is null. The icon still
            // shows at 9 by 11 dp to the left.
            IconText(
                R.mipmap.mine_ic_user_location,
                text = user.ipBelongingPlace ?: "",
                fontSize = 8.sp,
                fontColor = colorA4A4A5,
                fontWeight = FontWeight.Normal,
                iconSize = DpSize(9.dp, 11.dp),
                direction = Direction.LEFT,
                space = 3.dp
            )
            // On the next line, a null relationStatus is passed as 0, so such users get the
            // add-friend style.
            FullScreenHorizontalSpace()
            // 申请按钮
            FriendRecommendApplyBtn((user.relationStatus ?: 0), Modifier.size(57.dp,20.dp),11.sp) {
                onAddFriend()
            }
        }
        VerticalSpace(14.dp)
    }
}


/**
 * Picks the button look from relationStatus. 0 gives the gradient add button and 1 gives a muted
 * "applied" button. Every other value, negatives included, gives the friend chip. Only the first
 * two styles use the modifier and textSize arguments.
 */
@Composable
private fun FriendRecommendApplyBtn(relationStatus: Int, modifier: Modifier = Modifier.size(57.dp,20.dp), textSize: TextUnit = 11.sp, onClick: ()->Unit){
    if (relationStatus == 0) {
        HorizontalButton(
            text = "加好友",
            colorStart = commonBtnStart,
            colorEnd = commonBtnEnd,
            textSize = textSize,
            modifier = modifier,
            textColor = Color.White,
            cornerSize = 12.dp,
            onClick = {
                onClick()
            }
        )
    } else if (relationStatus == 1) {
        // 已申请
        HorizontalButton(
            text = "已申请",
            colorStart = color5E5E5E.copy(alpha = 0.5f),
            colorEnd = color5E5E5E.copy(alpha = 0.5f),
            textSize = textSize,
            modifier = modifier,
            textColor = colorAEAEAE,
            cornerSize = 12.dp,
            onClick = {
                onClick()
            }
        )
    } else {// 正常样式：好友/互关
        // This chip uses its own fixed 70 by 24 dp size and 12 sp text, not the modifier and
        // textSize parameters. Its click goes through shSingleNoRippleClickable rather than
        // HorizontalButton.
        Row(
            modifier = Modifier
                .size(70.dp, 24.dp)
                .background(Color(0xFF325659), RoundedCornerShape(12.dp))
                .shSingleNoRippleClickable {
                    onClick()
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is drawn at 8 by 10 dp with Crop scaling, so an image of a different aspect
            // ratio is trimmed to fill that box.
            Image(
                painter = painterResource(id = R.mipmap.icon_add_friends_blue),
                contentDescription = null,
                modifier = Modifier
                    .width(8.dp)
                    .height(10.dp),
                contentScale = ContentScale.Crop
            )
            HorizontalSpace(3.dp)
            Text(text = "好友", color = Color.White, fontSize = 12.sp)
        }
    }
}

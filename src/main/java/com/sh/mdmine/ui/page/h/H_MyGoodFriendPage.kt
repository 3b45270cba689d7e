/*
 * Shows the user's friends as a list with pull-to-refresh and paged loading, with all data and
 * loading flags read from the view model's viewStates. A keyword change, a pull, and reaching the
 * end of the list each send an intent to the view model: ChangeKeyword, GetFriends with isRefresh
 * true, and GetFriends with isRefresh false. When the view model reports refreshComplete, the page
 * closes the refresh indicator and dispatches ResetRefresh. Each friend row is drawn by
 * H_MyFriendListItem, which gets plain strings and a divider flag from the page.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.Empty
import com.sh.mdmine.ui.component.UserInfoHead
import com.sh.mdmine.viewmodel.MyGoodFriendIntent
import com.sh.mdmine.viewmodel.MyGoodFriendViewModel
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * 我的好友
 */
@Composable
fun H_MyGoodFriendPage(
    navHostController: NavHostController,
    vm: MyGoodFriendViewModel = hiltViewModel(),
    mKeyword: String = ""
) {
    // This state is remembered across recompositions, and in this file only the refresh-complete
    // effect below sets it back to Default.
    val state = rememberPullToRefreshState()

    // Because the effect is keyed on mKeyword, it runs on first composition (even for an empty
    // keyword) and again whenever the keyword changes.
    LaunchedEffect(mKeyword) {
        vm.dispatch(MyGoodFriendIntent.ChangeKeyword(keyword = mKeyword))
    }
    // This effect re-runs on every change of the flag but acts only when it is true. ResetRefresh
    // is sent after the indicator resets so the view model can clear the flag; the key must change
    // again before a later completion can restart this effect.
    LaunchedEffect(vm.viewStates.refreshComplete) {
        if (vm.viewStates.refreshComplete) {
            // The short wait keeps the finished indicator on screen briefly before it closes.
            delay(300.milliseconds)
            state.updateRefreshState(RefreshIndicatorState.Default)
            vm.dispatch(MyGoodFriendIntent.ResetRefresh)
        }
    }

    PullToRefreshLayout(
        pullRefreshLayoutState = state,
        onRefresh = {
            //下拉刷新
            vm.dispatch(MyGoodFriendIntent.GetFriends(isRefresh = true))
        },
        content = {

            if (vm.viewStates.friends.isEmpty() && vm.viewStates.isLoading) {
                // 显示加载中
                Box(
                    modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
                ) {
                    // The full-screen spinner appears only for an empty list that is loading; once
                    // items exist, LoadMoreLayout handles loading through isLoading and hasNext.
                    CircularProgressIndicator()
                }
            } else {
                LoadMoreLayout(
                    modifier = Modifier.fillMaxSize(),
                    items = vm.viewStates.friends,
                    isLoading = vm.viewStates.isLoading,
                    loadMore = {
                        vm.dispatch(MyGoodFriendIntent.GetFriends(isRefresh = false))
                    },
                    hasNext = vm.viewStates.hasNext,
                    empty = {
                        if (!vm.viewStates.isLoading) {
                            // The empty message is hidden while loading; an empty keyword shows
                            // "暂无好友", and any non-empty keyword shows "未找到相关好友".
                            if (mKeyword.isEmpty()) {
                                Empty(text = "暂无好友")
                            } else {
                                Empty(text = "未找到相关好友")
                            }
                        }
                    }
                ) { index, item ->
                    val noLast = index + 1 < vm.viewStates.friends.size
                    // Null cover, nickname or accountId fields become empty strings, so the row
                    // never receives null.
                    val headImage = item.coverImage ?: ""
                    val name = item.nickname ?: ""
                    val id = item.accountId?.toString() ?: ""
                    H_MyFriendListItem(headImage = headImage,
                        nickname = name,
                        userId = id,
                        showDivider = noLast,
                        onClick = {

                        })

                }
            }
        }
    )
}

/**
 * Draws one 55dp-high row with the user's head block on the left and a 24dp icon on the right,
 * followed by an optional divider.
 */
@Composable
fun H_MyFriendListItem(
    headImage: String,
    nickname: String,
    userId: String,
    showDivider: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp)
                .padding(horizontal = 17.dp)
                .shSingleNoRippleClickable {
                    // The whole row is the click target, and the click shows no ripple.
                    onClick.invoke()
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            UserInfoHead(headImage = headImage, nickname = nickname, userId = userId)
            Image(
                painter = painterResource(id = com.sh.mdmine.R.mipmap.icon_my_friend_private_letter),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Crop
            )
        }

        // The page passes index + 1 < size, so with 3 friends the rows at indices 0 and 1 get a
        // divider and index 2 does not.
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = Color.White.copy(0.1f)
            )
        }
    }
}

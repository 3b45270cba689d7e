/*
 * Shows the user's friend list with a search box, pull-to-refresh and paged loading, all driven by
 * MyGoodFriendViewModel. The search text is held locally on this screen. Submitting non-empty text
 * dispatches ChangeKeyword, and clearing the box dispatches ChangeKeyword with an empty string.
 * Pull-to-refresh dispatches GetFriends(true) and scrolling to the end dispatches
 * GetFriends(false). Once viewStates.refreshComplete turns true, the refresh indicator is reset
 * and ResetRefresh is dispatched. The page reports an open event on entry and a close event when
 * it leaves the screen.
 */
package com.sh.mdmine.ui.page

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.baseui.textfield.rememberTextFieldValue
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.ui.component.SearchInput
import com.sh.mdmine.ui.component.UserInfoHead
import com.sh.mdmine.viewmodel.MyGoodFriendIntent
import com.sh.mdmine.viewmodel.MyGoodFriendViewModel
import kotlinx.coroutines.delay

/**
 * @Description:    我的好友
 */
@Composable
fun MyGoodFriendPage(
    navHostController: NavHostController, vm: MyGoodFriendViewModel = hiltViewModel()
) {

    // Keyed on Unit, so the open report is sent once when the page enters composition and the
    // close report is sent from onDispose when it leaves.
    DisposableEffect(key1 = Unit, effect = {
        vm.dispatch(ReportLogIntent("MY_GOOD_FRIEND_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("MY_GOOD_FRIEND_CLOSE"))
        }
    })

    val keyword = rememberTextFieldValue()
    // Recomputed on every recomposition; it drives the clear-search effect below and the choice of
    // empty-state message.
    val isKeywordEmpty = keyword.value.text.isEmpty()
    val pullToRefreshState = rememberPullToRefreshState()

    // Keyed on refreshComplete, so this runs only when the flag changes value, and only the true
    // case does anything: it waits 300 ms, returns the indicator to Default, then dispatches
    // ResetRefresh.
    LaunchedEffect(key1 = vm.viewStates.refreshComplete, block = {
        if (vm.viewStates.refreshComplete) {
            delay(300L)
            pullToRefreshState.updateRefreshState(RefreshIndicatorState.Default)
            vm.dispatch(MyGoodFriendIntent.ResetRefresh)
        }
    })

    // Runs on first composition and whenever the field switches between empty and non-empty. On
    // empty it dispatches ChangeKeyword(""), because the submit callback below ignores empty text,
    // so clearing the box is the only way the view model learns the search was cleared.
    LaunchedEffect(key1 = isKeywordEmpty, block ={
        if(isKeywordEmpty){
            vm.dispatch(MyGoodFriendIntent.ChangeKeyword(""))
        }
    })

    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "我的好友",
        reportLogBackClickParam = "MY_GOOD_FRIEND_BACK_CLICK",
        content = {
            Column(modifier = Modifier.fillMaxSize()) {
                // The value callback only updates the local text. The submit callback forwards the
                // keyword only when it is non-empty.
                SearchInput(keyword.value,
                    { keyword.value = it },
                    {
                        if (it.isNotEmpty()) {
                            vm.dispatch(MyGoodFriendIntent.ChangeKeyword(it))
                        }
                    })

                VerticalSpace(4.dp)

                PullToRefreshLayout(pullRefreshLayoutState = pullToRefreshState,
                    onRefresh = { vm.dispatch(MyGoodFriendIntent.GetFriends(true)) }) {
                    // The full-screen spinner shows only when there are no items yet and a load is
                    // running. Once items exist, LoadMoreLayout shows the list while it loads.
                    if (vm.viewStates.friends.isEmpty() && vm.viewStates.isLoading) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    } else {
                        // Each row gets empty strings for null image, nickname and id, and an
                        // empty onClick, so tapping the row icon does nothing on this page.
                        LoadMoreLayout(modifier = Modifier.fillMaxSize(),
                            items = vm.viewStates.friends,
                            isLoading = vm.viewStates.isLoading,
                            loadMore = { vm.dispatch(MyGoodFriendIntent.GetFriends(false)) },
                            hasNext = vm.viewStates.hasNext,
                            empty = {
                                if (!vm.viewStates.isLoading) {
                                    // Nothing is shown while loading. With no keyword, the empty
                                    // state offers to navigate to /mine/AddFriends; with a
                                    // keyword, it reports no match instead.
                                    if (isKeywordEmpty) {
                                        Empty(content = "暂无好友",
                                            btnText = "添加好友",
                                            action = { navHostController.navigate("/mine/AddFriends") })
                                    } else {
                                        Empty(content = "未找到相关好友")
                                    }
                                }
                            }) { _, item ->
                            MyFriendListItem(item.coverImage.orEmpty(),
                                item.nickname.orEmpty(),
                                userId = item.userId.orEmpty(),
                                onClick = {}
                            )
                        }
                    }
                }
            }
        })

}

/**
 * One friend row, 55 dp tall with 17 dp side padding; SpaceBetween places the user head at the
 * start and the icon at the end.
 */
@Composable
fun MyFriendListItem(headImage: String, nickname: String, userId: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(55.dp)
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        UserInfoHead(headImage = headImage, nickname = nickname, userId = userId)
        // A 24 dp cropped icon with no content description, whose clicks are passed to onClick
        // through shSingleNoRippleClickable.
        Image(painter = painterResource(id = R.mipmap.icon_my_friend_private_letter),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .shSingleNoRippleClickable(onClick = { onClick() }), contentScale = ContentScale.Crop)
    }

}

/*
 * Shows a user's followed communities as a list with pull-to-refresh and paging. Each row opens
 * the community's map detail and has a follow toggle. All shown data is read from vm.viewStates,
 * and every user action goes back to the view model through vm.dispatch, so the page keeps only
 * the pull indicator state itself. A refresh starts with GetCommunities(true). Once
 * viewStates.refreshComplete turns true, the page waits, resets the indicator and dispatches
 * ResetRefresh. Open and close log intents mark the page's time in composition.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.consts.FollowAction
import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.ktx.formatBigNumber
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.FollowBtn
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.util.FileUrlUtil
import com.sh.mdmine.viewmodel.FocusCommunityListIntent
import com.sh.mdmine.viewmodel.FocusCommunityListViewModel
import com.sh.core.base.ReportLogIntent
import kotlinx.coroutines.delay

/**
 * The view model key includes userId, so each user id gets its own instance; a null userId gives
 * the key "FocusCommunityListViewModel_null".
 */
@Composable
fun FocusCommunityListPage(
    navHostController: NavHostController,
    userId: String?,
    vm: FocusCommunityListViewModel = hiltViewModel<FocusCommunityListViewModel, FocusCommunityListViewModel.FocusCommunityListViewModelFactory>(
        key = "FocusCommunityListViewModel_$userId"
    ) { it.create(userId) }
) {

    // Keyed on Unit, this runs once when the page enters composition, and onDispose sends the
    // close log when it leaves.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("FOCUS_COMMUNITY_LIST_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("FOCUS_COMMUNITY_LIST_CLOSE"))
        }
    }

    val pullToRefreshState = rememberPullToRefreshState()

    // The effect restarts each time refreshComplete changes value; when the value is false it does
    // nothing.
    LaunchedEffect(vm.viewStates.refreshComplete) {
        if (vm.viewStates.refreshComplete) {
            // Waiting 500 ms keeps the indicator visible briefly before it resets; if
            // refreshComplete changes during the wait, the effect is cancelled and the reset is
            // skipped.
            delay(500)
            pullToRefreshState.updateRefreshState(RefreshIndicatorState.Default)
            vm.dispatch(FocusCommunityListIntent.ResetRefresh)
        }
    }

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // With an empty list only Empty is shown and no PullToRefreshLayout exists, so this state
        // offers no pull gesture to reload.
        if (vm.viewStates.communities.isEmpty()) {
            Empty()
        } else {
            VerticalSpace(8.dp)
            // The boolean in GetCommunities separates the two load paths: true for a pull refresh
            // and false for loading the next page.
            PullToRefreshLayout(
                pullRefreshLayoutState = pullToRefreshState,
                onRefresh = {
                    vm.dispatch(FocusCommunityListIntent.GetCommunities(true))
                }
            ) {
                LoadMoreLayout(
                    items = vm.viewStates.communities,
                    isLoading = vm.viewStates.isLoading,
                    hasNext = vm.viewStates.hasNext,
                    loadMore = {
                        vm.dispatch(FocusCommunityListIntent.GetCommunities(false))
                    }
                ) { index, item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .shSingleClickable {
                                // A null mapId is passed as an empty string instead of skipping
                                // navigation.
                                navHostController.navigate(
                                    CreateRouteUtils.mapDetail(
                                        item.mapId ?: "",
                                        MapDetailIndex.COMMUNITY
                                    )
                                )
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        HorizontalSpace(17.dp)
                        ShImage(
                            FileUrlUtil.joinUrl(item.icon),
                            modifier = Modifier
                                .size(43.dp)
                                .clip(RoundedCornerShape(7.dp)),
                            contentScale = ContentScale.FillBounds
                        )
                        HorizontalSpace(17.dp)
                        Column {
                            Text(
                                text = item.name ?: "",
                                color = Color.White,
                                fontSize = 14.sp
                            )
                            VerticalSpace(8.dp)
                            // Both counts go through formatBigNumber; the spaces between them are
                            // part of the displayed text.
                            Text(
                                text = "帖子：${item.articleCount.formatBigNumber()}      人气：${item.popularity.formatBigNumber()}",
                                color = ZjmsPlatformTheme.colors.text3Color,
                                fontSize = 10.sp
                            )
                        }
                        FullScreenHorizontalSpace()
                        // attention is mapped to 1 or 0 for the button. The callback turns FOLLOW
                        // into 1 and any other action into 0, and passes the row index so the view
                        // model can change that item.
                        FollowBtn(
                            if (item.attention) 1 else 0,
                        ) {
                            vm.dispatch(
                                FocusCommunityListIntent.Follow(
                                    index,
                                    if (it == FollowAction.FOLLOW) 1 else 0
                                )
                            )
                        }
                        HorizontalSpace(17.dp)
                    }
                    // Dividers go only between rows: with 3 items, indices 0 and 1 draw one and
                    // index 2 does not.
                    if (index + 1 < vm.viewStates.communities.size)
                        HorizontalDivider(color = color303030)
                }
            }
        }
    }
}

/*
 * Compose screen that lists the maps a user follows, with pull-to-refresh, paging and a follow
 * toggle on each row. All list data, loading flags and paging state are read from the view model's
 * viewStates, and every user action goes back to it as a dispatched intent. After a refresh, the
 * view model sets refreshComplete, and the page then resets its indicator and dispatches
 * ResetRefresh. Follow changes first go through the map entry's collectMap call, and only its
 * callback updates the row and shows a toast.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.R
import com.sh.bridge.consts.FollowAction
import com.sh.bridge.consts.FollowStatus
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.EmptyView
import com.sh.bridge.ui.component.FollowBtn
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color51DD8D
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.mdmine.di.mine.ModuleComposeEntryPoint
import com.sh.mdmine.viewmodel.FocusMapListIntent
import com.sh.mdmine.viewmodel.FocusMapListViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay

/**
 * Renders the followed-map list for userId. The default view model is keyed by userId, so each
 * user gets a separate instance in the same store. Its creationCallback passes userId into the
 * factory's create call.
 */
@Composable
fun FocusMapListPage(
    navHostController: NavHostController,
    userId: String?,
    vm: FocusMapListViewModel = hiltViewModel(
        key = "FocusMapListViewModel_$userId",
        creationCallback = { factory: FocusMapListViewModel.FocusMapListViewModelFactory ->
            factory.create(userId)
        }
    )
) {
    // Keyed on Unit, so this runs once when the page enters composition and disposes once when it
    // leaves, giving exactly one open log and one close log per visit.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("FOCUS_MAP_LIST_OPEN"))
        return@DisposableEffect onDispose {
            vm.dispatch(ReportLogIntent("FOCUS_MAP_LIST_CLOSE"))
        }
    }
    val pullRefreshState = rememberPullToRefreshState()
    // Reset the refresh indicator shortly after a refresh has completed
    LaunchedEffect(key1 = vm.viewStates.refreshComplete) {
        // The effect also runs on first composition and whenever the flag goes back to false, so
        // it only acts on the true transition.
        if (vm.viewStates.refreshComplete) {
            delay(500)
            pullRefreshState.updateRefreshState(RefreshIndicatorState.Default)
            // Clearing the flag lets the next completed refresh change the key from false to true
            // again. Without this, the flag would stay true and later refreshes would never
            // relaunch this effect, leaving the indicator stuck.
            vm.dispatch(FocusMapListIntent.ResetRefresh)
        }
    }

    val context = LocalContext.current
    // The entry point is resolved from the application component so that this composable can reach
    // mapEntry(), which the follow button uses below.
    val entryPoint = EntryPointAccessors.fromApplication(context, ModuleComposeEntryPoint::class.java)

    Column(modifier = Modifier.fillMaxSize()) {
        VerticalSpace(5.dp)
        // The refresh gesture dispatches GetMaps(true), while paging at the end of the list
        // dispatches GetMaps(false). The boolean is the only difference between the two requests
        // sent from this page.
        PullToRefreshLayout(
            pullRefreshLayoutState = pullRefreshState,
            onRefresh = { vm.dispatch(FocusMapListIntent.GetMaps(true)) }
        ) {
            // LoadMoreLayout receives the current list together with the isLoading and hasNext
            // flags, and shows EmptyView when there are no items.
            LoadMoreLayout(
                modifier = Modifier.fillMaxSize(),
                items = vm.viewStates.mapList,
                isLoading = vm.viewStates.isLoading,
                loadMore = { vm.dispatch(FocusMapListIntent.GetMaps(false)) },
                hasNext = vm.viewStates.hasNext,
                empty = { EmptyView() },
                itemContent = { index, item ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(62.dp)
                            .shSingleClickable {
                                // A map with a null id still navigates, using an empty string as
                                // the route argument.
                                navHostController.navigate(
                                    CreateRouteUtils.mapDetail(item.id ?: "")
                                )
                            }) {
                        HorizontalSpace(17.dp)
                        ShImage(
                            FileUrlUtil.joinUrl(item.advertiseImg),
                            Modifier
                                .size(75.dp, 42.dp)
                                .clip(RoundedCornerShape(7.dp)),
                            contentScale = ContentScale.FillBounds
                        )
                        HorizontalSpace(14.dp)
                        Column(
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = item.name ?: "",
                                    color = Color.White,
                                    fontSize = 14.sp
                                )
                                HorizontalSpace(9.dp)
                                // The test-map tag appears only when isTestMap is exactly true, so
                                // both null and false hide it.
                                if (item.isTestMap == true) {
                                    ShIcon(
                                        painter = painterResource(id = R.mipmap.game_ic_tag_map_list_test),
                                        modifier = Modifier.size(36.dp, 12.dp)
                                    )
                                }
                            }
                            VerticalSpace(10.dp)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                ShIcon(
                                    painter = painterResource(id = R.mipmap.game_ic_map_list_score),
                                    modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .width(12.dp)
                                        .height(11.dp)
                                )
                                HorizontalSpace(6.dp)
                                // Elvis binds tighter than >, so a null score is compared as 0.0.
                                // For example, 4.5 shows "4.5", while null, 0.0 or a negative
                                // value shows the no-score placeholder text.
                                val score = if (item.mapScore ?: 0.0 > 0.0) {
                                    item.mapScore.toString()
                                } else "暂无评分"
                                Text(
                                    text = score,
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    color = color51DD8D,
                                    fontSize = 10.sp
                                )

                                // At most two tags are shown. Two or more tags give "first  |
                                // second", and a single tag gives its name, or an empty string if
                                // the name is null. A null or empty tag list skips both the spacer
                                // and the text.
                                item.tags?.let { tags ->
                                    if (tags.size > 0) {
                                        HorizontalSpace(8.dp)
                                        Text(
                                            text = (if (tags.size > 1) {
                                                "${tags[0].name}  |  ${tags[1].name}"
                                            } else tags[0].name) ?: "",
                                            color = ZjmsPlatformTheme.colors.text3Color,
                                            fontSize = 10.sp
                                        )
                                    }
                                }
                            }
                        }
                        FullScreenHorizontalSpace()
                        // The button shows the followed state when followed is true, and the
                        // unfollowed state for false or null. A click is sent to collectMap with
                        // follow set to true only for FollowAction.FOLLOW.
                        FollowBtn(
                            followStatus = if (item.followed == true) FollowStatus.FOLLOWED.status else FollowStatus.UNFOLLOWED.status,
                        ) { clickAction ->
                            entryPoint.mapEntry()
                                .collectMap(item.id ?: "", clickAction == FollowAction.FOLLOW) {
                                    // This runs only inside collectMap's callback, so the row's
                                    // followed flag changes after the call reports back, not when
                                    // the button is clicked. The row is identified by its list
                                    // index.
                                    vm.dispatch(
                                        FocusMapListIntent.ChangeFocusSuccessData(
                                            index,
                                            clickAction == FollowAction.FOLLOW
                                        )
                                    )
                                    // The toast text follows the clicked action: a follow-success
                                    // message for FOLLOW and an unfollowed message otherwise.
                                    vm.dispatch(
                                        ShowToastIntent(
                                            ToastData.Info(if (clickAction == FollowAction.FOLLOW) "关注成功" else "已取消关注")
                                        )
                                    )
                                }

                        }
                        HorizontalSpace(17.dp)
                    }
                    if (index + 1 < vm.viewStates.mapList.size) {
                        // Dividers go only between rows. With three maps, dividers are drawn after
                        // index 0 and index 1, but not after the last row.
                        HorizontalDivider(color = color303030)
                    }
                }

            )
        }
    }
}

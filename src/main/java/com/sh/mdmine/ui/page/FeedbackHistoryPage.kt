/*
 * Shows the feedback-history screen: a row of state filter tags with counts sits above a
 * pull-to-refresh, paged list of feedback cards. The view model supplies both the paging flow and
 * viewStates, which hold the filters, the per-state counts and the selected state. Tapping a tag
 * dispatches ChangeType and then refreshes the paging items so the list reloads. The pull
 * indicator is reset only after the paging refresh settles. Each card opens the detail route for
 * its feedback id, and opening and closing the page are reported through ReportLogIntent.
 */
package com.sh.mdmine.ui.page

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.CommonFilterTag
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.commondata.api.mine.bean.FeedbackHistory
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.consts.FeedbackState
import com.sh.mdmine.consts.FeedbackSubType
import com.sh.mdmine.consts.FeedbackType
import com.sh.mdmine.consts.findFeedbackState
import com.sh.mdmine.consts.findFeedbackSubType
import com.sh.mdmine.consts.findFeedbackType
import com.sh.mdmine.viewmodel.FeedbackHistoryIntent
import com.sh.mdmine.viewmodel.FeedbackHistoryViewModel
import kotlinx.coroutines.delay

/**
 * @Description: 反馈记录
 */
@Composable
fun FeedbackHistoryPage(
    navHostController: NavHostController,
    vm: FeedbackHistoryViewModel = hiltViewModel(),
) {
    // One LazyPagingItems instance is shared by the list, the filter taps, the pull-to-refresh
    // callback and the indicator-reset effect, so all of them act on the same paging source.
    val lazyMessageItems = vm.page.collectAsLazyPagingItems()

    val state = rememberPullToRefreshState()

    // Because the key is Unit, the open event is sent once when the page enters composition. The
    // close event is sent from onDispose when the page leaves composition, not on every
    // recomposition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("FEEDBACK_HISTORY_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("FEEDBACK_HISTORY_CLOSE"))
        }
    }

    // This effect restarts each time the refresh LoadState changes. While it is Loading, nothing
    // happens. Once the state is NotLoading or Error, the effect waits 500 ms and then returns the
    // indicator to Default. If the state changes again within those 500 ms, the pending reset is
    // cancelled and the effect runs again for the new state.
    LaunchedEffect(key1 = lazyMessageItems.loadState.refresh) {
        Log.d("TAG", lazyMessageItems.loadState.refresh.toString())
        if (lazyMessageItems.loadState.refresh is LoadState.NotLoading || lazyMessageItems.loadState.refresh is LoadState.Error) {
            delay(500)
            state.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    CommonPageWithEasyTitle(
        navHostController,
        title = "反馈记录",
        backPointId = "FEEDBACK_HISTORY_BACK_CLICK"
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(12.dp)
            Row(
                modifier = Modifier.padding(horizontal = 17.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each filter gets one tag, and weight 1f gives all tags equal width. The label is
                // the filter text followed by its count; for example, the ALL tag shows its text,
                // a space, then allCount. The when is used as a value, so it must cover every
                // FeedbackState entry.
                vm.viewStates.filters.forEach { type ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(25.dp)
                    ) {
                        // A tag is drawn as selected only when its type equals
                        // viewStates.selectState. The click lambda receives the tapped type and
                        // ignores its second argument.
                        CommonFilterTag(
                            modifier = Modifier.fillMaxSize(),
                            type,
                            {
                                "${it.text} ${
                                    when (type) {
                                        FeedbackState.ALL -> vm.viewStates.allCount
                                        FeedbackState.PENDING_PROCESSING -> vm.viewStates.pendingProcessingCount
                                        FeedbackState.PROCESSING -> vm.viewStates.processingCount
                                        FeedbackState.COMPLETED -> vm.viewStates.completedCount
                                    }
                                }"
                            },
                            { it == vm.viewStates.selectState },
                            7.dp,
                            14.sp
                        ) { type, _ ->
                            vm.dispatch(FeedbackHistoryIntent.ChangeType(type))
                            // The new type is dispatched first and the paging data is refreshed
                            // after it. The pull indicator is not touched here; the refresh-state
                            // effect above resets it once the reload finishes.
                            lazyMessageItems.refresh()
                        }
                    }
                }
            }
            // 反馈记录列表
            PullToRefreshLayout(
                pullRefreshLayoutState = state,
                onRefresh = {
                    lazyMessageItems.refresh()
                }
            ) {
                // LoadMoreLayout renders the empty slot when there are no items. Otherwise it
                // calls the item lambda with each index and item.
                LoadMoreLayout(
                    modifier = Modifier.fillMaxSize(),
                    lazyPagingItems = lazyMessageItems,
                    empty = {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                "暂无反馈记录~",
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W400,
                                color = ZjmsPlatformTheme.colors.text5Color
                            )
                            // This 84 dp spacer under the text shifts the centred empty message
                            // above the true vertical centre.
                            VerticalSpace(84.dp)
                        }
                    }
                ) { index, item ->
                    VerticalSpace(16.dp)
                    FeedbackHistoryItem(navHostController, item)
                    // Every card has 16 dp above it, and the last card also gets 16 dp below it.
                    // With 5 items, only index 4 gets the extra bottom space.
                    if (index == lazyMessageItems.itemCount - 1) {
                        VerticalSpace(16.dp)
                    }
                }
            }
        }
    }
}

/**
 * 反馈记录单笔数据
 */
@Composable
private fun FeedbackHistoryItem(navHostController: NavHostController, data: FeedbackHistory) {
    // The click modifier comes after clip and background but before the inner padding, so the
    // whole rounded card, including its padding, responds to taps. The click is reported as
    // FEEDBACK_HISTORY_ITEM_CLICK with the feedback id.
    Column(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .shSingleClickable("FEEDBACK_HISTORY_ITEM_CLICK", mutableMapOf("feedbackId" to data.id)) {
                // The detail route is built by putting data.id into the path, with no encoding.
                navHostController.navigate("/mine/FeedbackDetail/${data.id}")
            }
            .padding(top = 11.dp, bottom = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // If the type code matches no known type, the title falls back to "其他".
            Text(
                findFeedbackType(data.type)?.text ?: "其他",
                fontSize = 16.sp,
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontWeight = FontWeight.Bold
            )
            FullScreenHorizontalSpace()
            // An unknown state code shows empty text. For the colour, PROCESSING uses the primary
            // text colour and COMPLETED is green. Every other code, including pending and unknown
            // codes, is red.
            Text(
                findFeedbackState(data.state)?.text ?: "",
                fontSize = 16.sp,
                color = when (data.state) {
                    FeedbackState.PROCESSING.state -> ZjmsPlatformTheme.colors.textPrimary
                    FeedbackState.COMPLETED.state -> color49A972
                    else -> colorFE6256
                }
            )
        }
        VerticalSpace(8.dp)
        HorizontalDivider(thickness = 1.dp, color = ZjmsPlatformTheme.colors.line2)
        VerticalSpace(13.dp)
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "问题类型",
                fontSize = 14.sp,
                color = ZjmsPlatformTheme.colors.text5Color
            )
            FullScreenHorizontalSpace()
            // The subtype is looked up with both the type and the subType code, so the same
            // subType value can resolve differently under different types. If no match is found,
            // it falls back to "其他".
            Text(
                findFeedbackSubType(data.type, data.subType)?.text ?: "其他",
                fontSize = 14.sp,
                color = ZjmsPlatformTheme.colors.textPrimary
            )
        }
        VerticalSpace(16.dp)
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "提交时间",
                fontSize = 14.sp,
                color = ZjmsPlatformTheme.colors.text5Color
            )
            FullScreenHorizontalSpace()
            // A null createTime is formatted as 0L instead of leaving the field blank.
            Text(
                DateTimeFormatUtils.format(data.createTime ?: 0L, "yyyy-MM-dd HH:mm:ss"),
                fontSize = 14.sp,
                color = ZjmsPlatformTheme.colors.text5Color
            )
        }
        // After this spacer, the hint reads "1 条新消息" only when isViewed is exactly 0; any other
        // value shows "查看详情".
        VerticalSpace(18.dp)
        // 未查看时提示有新消息
        Text(
            if (data.isViewed == 0) "1 条新消息 >>" else ">> 查看详情",
            modifier = Modifier
                .align(Alignment.End)
                .padding(end = 17.dp),
            fontSize = 13.sp,
            color = ZjmsPlatformTheme.colors.textPrimary
        )
    }
}

/**
 * Builds a single card from fixed account-appeal sample data, using a freshly remembered nav
 * controller and the current time as createTime.
 */
@Composable
private fun PreviewFeedbackHistoryItem() {
    val navController = rememberNavController()
    FeedbackHistoryItem(
        navController,
        FeedbackHistory(
            type = FeedbackType.ACCOUNT_APPEAL.type,
            subType = FeedbackSubType.ACCOUNT_APPEAL_CHANGE_PHONE.type,
            state = FeedbackState.PROCESSING.state,
            createTime = System.currentTimeMillis()
        )
    )
}

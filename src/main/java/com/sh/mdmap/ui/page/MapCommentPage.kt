/*
 * Draws map reviews in one of two forms chosen by isDetailComment: a short block inside the detail
 * page fed by the comments carried in mapComment, or a paged list for the review tab loaded by the
 * view model. A MapCommentViewModel keyed on the mode and mapId holds the list, sort type, paging
 * flags and service time, and the page only dispatches intents to it. Both forms share the score
 * summary, the publish navigation and the item-detail navigation, and every like goes to the view
 * model by the item's position in the held list.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.commondata.api.game.bean.MapCommentBean
import com.sh.commondata.api.game.bean.MapCommentInfo
import com.sh.core.base.InitDataIntent
import com.sh.core.flowbus.observeEvent
import com.sh.mdmap.ui.component.MapCommentItem
import com.sh.mdmap.viewmodel.MapCommentIntent
import com.sh.mdmap.viewmodel.MapCommentViewModel

/**
 * 地图点评
 * isDetailComment = true：详情页基础信息中的点评区，展示详情里带回的点评，"查看全部"跳到点评页签；
 * isDetailComment = false：点评页签，按排序分页加载点评。
 * Both show the score summary with the entry to write (or edit) the user's own review.
 */
@Composable
fun MapCommentPage(
    navHostController: NavHostController,
    isDetailComment: Boolean,
    mapName: String,
    mapIcon: String,
    mapId: String,
    serviceTime: Long,
    mapComment: MapCommentBean,
    goCommentTab: () -> Unit = {},
    vm: MapCommentViewModel =
        hiltViewModel<MapCommentViewModel, MapCommentViewModel.MapCommentViewModelFactory>(
            key = "MapCommentViewModel_${isDetailComment}_$mapId"
        ) { factory ->
            factory.create(isDetailComment, mapId, serviceTime, mapComment)
        },
) {
    // Read here so the event subscription below is tied to this composable's lifecycle owner.
    val lifecycleOwner = LocalLifecycleOwner.current
    // A saved, edited or deleted review posts "refresh_map_comment"; the tab list reloads then.
    LaunchedEffect(Unit) {
        // Only the tab form subscribes, once for the life of the composition; the detail form gets
        // its data from mapComment instead.
        if (!isDetailComment) {
            lifecycleOwner.observeEvent<Boolean>(eventName = "refresh_map_comment") {
                vm.dispatch(InitDataIntent())
            }
        }
    }
    // The detail block follows the comments that come back with each reload of the map detail.
    LaunchedEffect(mapComment) {
        if (isDetailComment) {
            // Runs on first composition and again whenever a different mapComment arrives,
            // replacing the whole held list with that bean's userMapCommentVoList.
            vm.dispatch(MapCommentIntent.ResetCommentList(mapComment.userMapCommentVoList))
        }
    }
    // Opens the publish page with the user's myCommentId when there is one, and with an empty id
    // when the user has none yet.
    val onPublish = {
        navHostController.navigate(
            CreateRouteUtils.mapCommentPublish(
                mapId = mapId,
                commentId = mapComment.myCommentId ?: "",
                mapName = mapName,
                mapCover = mapIcon,
            )
        )
    }
    // A comment with a null id still navigates, with an empty id in the route.
    val onItemClick: (MapCommentInfo) -> Unit = {
        navHostController.navigate(CreateRouteUtils.mapCommentDetail(it.id ?: ""))
    }
    if (isDetailComment) {
        Column(modifier = Modifier.fillMaxWidth()) {
            MapCommentSummary(mapComment, onPublish)
            // Every held item is drawn at once in a plain Column; there is no paging or lazy
            // loading in this form.
            vm.viewStates.comments.orEmpty().forEachIndexed { index, item ->
                VerticalSpace(2.dp)
                // The like intent carries the item's index in the held list; the list is drawn
                // unfiltered, so index i here is the same i the view model holds.
                MapCommentItem(
                    serviceTime = vm.viewStates.serviceTime,
                    comment = item,
                    likeAction = { vm.dispatch(MapCommentIntent.LikeAction(index, it)) },
                    onHeadClick = {},
                    onCommentClick = onItemClick
                )
            }
            // The detail only carries the first reviews; the rest are on the comment tab.
            if ((mapComment.commentCount ?: 0) > 0) {
                Text(
                    text = "查看全部点评",
                    color = color49A972,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ZjmsPlatformTheme.colors.largeCardBackground)
                        .shSingleClickable { goCommentTab() }
                        .padding(vertical = 12.dp),
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                )
            }
        }
    } else {
        // In the tab form LoadMoreLayout asks for the next page through loadMore, which dispatches
        // GetComment with isRefresh = false; isLoading and hasNext are handed to it as the view
        // model reports them.
        LoadMoreLayout(
            modifier = Modifier.fillMaxSize(),
            items = vm.viewStates.comments ?: listOf(),
            isLoading = vm.viewStates.isLoading,
            loadMore = { vm.dispatch(MapCommentIntent.GetComment(isRefresh = false)) },
            hasNext = vm.viewStates.hasNext,
            header = {
                Column {
                    MapCommentSummary(mapComment, onPublish)
                    // ChangeCommentSort carries the new value, and the row redraws from
                    // vm.viewStates.sortType once the view model stores it.
                    MapCommentSortRow(mapComment, vm.viewStates.sortType) {
                        vm.dispatch(MapCommentIntent.ChangeCommentSort(it))
                    }
                }
            },
        ) { index, item ->
            MapCommentItem(
                serviceTime = vm.viewStates.serviceTime,
                comment = item,
                likeAction = { vm.dispatch(MapCommentIntent.LikeAction(index, it)) },
                onHeadClick = {},
                onCommentClick = onItemClick
            )
            // Here the 2dp gap follows each item, while the detail form puts it before each item.
            VerticalSpace(2.dp)
        }
    }
}

/**
 * 评分概要：平均分（无评分时显示"暂无评分"）、评分人数，以及点评入口（已点评时显示自评分数）。
 */
@Composable
private fun MapCommentSummary(mapComment: MapCommentBean, onPublish: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null average counts as 0.0. Anything above 0.0 shows as the number at 24sp, e.g. 4.5
        // shows "4.5" and 4.0 shows "4.0"; 0.0 or null shows 暂无评分 at 14sp.
        val average = mapComment.averageScore ?: 0.0
        Text(
            text = if (average > 0.0) average.toString() else "暂无评分",
            color = ZjmsPlatformTheme.colors.textPrimary,
            fontSize = if (average > 0.0) 24.sp else 14.sp,
            fontWeight = FontWeight.Bold
        )
        HorizontalSpace(8.dp)
        Text(
            text = "${mapComment.commentCount ?: 0}人评分",
            color = ZjmsPlatformTheme.colors.text5Color,
            fontSize = 12.sp
        )
        FullScreenHorizontalSpace()
        // A score of 0 still counts as rated; only a missing score offers a first review.
        Text(
            text = if (mapComment.myScore == null) "立即点评" else "自评分数 ${mapComment.myScore}",
            color = color49A972,
            fontSize = 13.sp,
            modifier = Modifier.shSingleClickable { onPublish() }
        )
    }
}

/**
 * 点评排序：0 最新，1 最热；点击在两者之间切换。
 */
@Composable
private fun MapCommentSortRow(mapComment: MapCommentBean, sortType: Int, onChangeSortType: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "玩家点评",
            color = ZjmsPlatformTheme.colors.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        HorizontalSpace(8.dp)
        // This count reads reviewNum, while the summary's rater count reads commentCount.
        Text(
            text = "${mapComment.reviewNum ?: 0}人",
            color = ZjmsPlatformTheme.colors.text5Color,
            fontSize = 12.sp,
        )
        FullScreenHorizontalSpace()
        // Only 0 is treated as 最新; any other value shows 最热, and a tap from it sends 0, e.g.
        // sortType 0 sends 1 and sortType 1 sends 0.
        Text(
            text = if (sortType == 0) "最新" else "最热",
            color = ZjmsPlatformTheme.colors.text5Color,
            fontSize = 12.sp,
            modifier = Modifier.shSingleClickable { onChangeSortType(if (sortType == 0) 1 else 0) }
        )
    }
}

/*
 * Renders a map's comment tab in Compose. The tab has a header with the average score, a share bar
 * for each star value and the user's own rating, then a sort toggle and a paged comment list.
 * H_MapCommentPage gets a MapCommentViewModel from a Hilt assisted factory, seeded with the map
 * id, server time and the MapCommentBean passed in. The header composables read only that bean.
 * The list, sort type, loading flag and hasNext come from vm.viewStates, and list actions go back
 * to the view model as intents through vm.dispatch. A "refresh_map_comment" flow-bus event reruns
 * the initial load.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.progress.GradientProgress
import com.sh.baseui.ratingbar.RatingBar
import com.sh.baseui.ratingbar.StepSize
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.Color00FFD2
import com.sh.bridge.ui.theme.ColorAEAEAE
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.game.bean.MapCommentBean
import com.sh.commondata.api.game.bean.MapCommentInfo
import com.sh.core.base.InitDataIntent
import com.sh.core.flowbus.observeEvent
import com.sh.mdmap.R
import com.sh.mdmap.ui.component.MapCommentItem
import com.sh.mdmap.viewmodel.MapCommentIntent
import com.sh.mdmap.viewmodel.MapCommentViewModel

/**
 * 评论页面
 * __________
 * |评论头    |-mapComment
 * |排序      |
 * |评论主体  |
 * |          |
 * |__________|
 */
@Composable
fun H_MapCommentPage(
    navHostController: NavHostController, mapId: String, mapName: String,
    mapIcon: String, serviceTime: Long, mapComment: MapCommentBean,
    vm: MapCommentViewModel =
        hiltViewModel<MapCommentViewModel, MapCommentViewModel.MapCommentViewModelFactory> { factory ->
            factory.create(
                isDetailComment = false,
                mapId = mapId,
                serviceTime = serviceTime,
                mapComment = mapComment,
            )
        },
) {
    // The observer is registered against the current lifecycle owner. Its Boolean payload is
    // ignored: any event sends InitDataIntent so the view model reloads its data.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying on Unit makes the registration run once when the page enters composition, not again
    // on each recomposition.
    LaunchedEffect(key1 = Unit) {
        lifecycleOwner.observeEvent<Boolean>(eventName = "refresh_map_comment") {
            vm.dispatch(InitDataIntent())
        }
    }
    // A null comment list is passed as an empty list, so the header still shows before comments
    // arrive. Further pages are requested by dispatching GetComment with isRefresh = false.
    LoadMoreLayout(
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxSize(),
        items = vm.viewStates.comments ?: listOf(),
        header = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 7.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 评分区
                H_MapCommentHead(mapComment) {
                    // Opens the publish screen for this map. When the user has no comment yet
                    // (myCommentId is null), an empty string is passed as the comment id.
                    navHostController.navigate(
                        CreateRouteUtils.mapCommentPublish(
                            mapId = mapId,
                            commentId = mapComment.myCommentId ?: "",
                            mapName = mapName,
                            mapCover = mapIcon,
                        )
                    )
                }
                // Fixed gap between the score header and the sort row.
                VerticalSpace(height = 12.dp)
                // 评分排序区
                H_MapCommentListTitle(mapComment, vm.viewStates.sortType) {
                    // The new sort value chosen by H_MapCommentListTitle (0 or 1) is sent to the
                    // view model. The row only changes its display once vm.viewStates.sortType
                    // changes.
                    vm.dispatch(MapCommentIntent.ChangeCommentSort(it))
                }
            }
        },
        isLoading = vm.viewStates.isLoading,
        loadMore = {
            vm.dispatch(MapCommentIntent.GetComment(isRefresh = false))
        },
        hasNext = vm.viewStates.hasNext,
        itemContent = { index, item: MapCommentInfo ->
            MapCommentItem(
                serviceTime = vm.viewStates.serviceTime,
                comment = item,
                padding = PaddingValues(0.dp),
                background = Color.Transparent,
                likeAction = {
                    vm.dispatch(MapCommentIntent.LikeAction(index, it))
                },
                onHeadClick = {},
                onCommentClick = {
                    navHostController.navigate(CreateRouteUtils.mapCommentDetail(id = it.id ?: ""))
                }
            )
        }
    )
}

/**
 * 点评头部区域
 * 评分|评星|自评
 */
@Composable
private fun H_MapCommentHead(mapComment: MapCommentBean, onCommentClick: () -> Unit) {
    // Places three blocks left to right: average score, star distribution, own rating. A
    // FullScreenHorizontalSpace sits between each pair.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 评分
        H_MapScore(mapComment)
        FullScreenHorizontalSpace()
        // 评星
        H_MapCommentStart(mapComment)
        FullScreenHorizontalSpace()
        // 自评
        H_MapCommentOwnStar(mapComment, onCommentClick)
    }
}

/**
 * 地图评分
 */
@Composable
private fun H_MapScore(mapComment: MapCommentBean) {
    // The column is 97dp wide and holds two stacked boxes: the score over a background image, then
    // a strip with the number of raters.
    Column(
        modifier = Modifier.width(97.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(34.dp)
                .paint(
                    painter = painterResource(id = com.sh.mwgame.R.mipmap.game_bg_map_basic_info_score),
                    contentScale = ContentScale.FillBounds
                ),
            contentAlignment = Alignment.Center
        ) {
            // A positive averageScore is shown through toString, so 8.5 reads "8.5". Null, zero or
            // a negative value shows "暂无评分" (no rating yet).
            val scoreContent = if ((mapComment.averageScore ?: 0.0) > 0.0) {
                mapComment.averageScore.toString()
            } else {
                "暂无评分"
            }
            // Uses the same condition as the text above: the number is drawn at 24sp, the longer
            // placeholder at 14sp.
            val scoreTextSize = if ((mapComment.averageScore ?: 0.0) > 0.0) {
                24.sp
            } else {
                14.sp
            }
            IconText(
                icon = com.sh.mwgame.R.mipmap.game_icon_map_basic_info_score,
                text = scoreContent,
                textSize = scoreTextSize,
                textColor = Color.White,
                iconSize = DpSize(24.dp, 24.dp),
                direction = Direction.LEFT,
                spaceBetweenIconAndText = 6.dp
            )
        }
        // Only the bottom corners are rounded, so the strip joins the image box above it as one
        // card.
        Box(modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 7.dp, bottomEnd = 7.dp))
            .background(Color.White.copy(alpha = 0.05f))
            .padding(vertical = 6.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A null commentCount is shown as 0.
            Text(
                modifier = Modifier
                    .align(alignment = Alignment.Center)
                    .padding(top = 1.dp),
                text = "${mapComment.commentCount ?: 0}人评分",
                color = ColorAEAEAE,
                fontSize = 10.sp,
            )
        }
    }
}

/**
 * 地图点评评星
 */
@Composable
private fun H_MapCommentStart(mapComment: MapCommentBean) {
    // 地图点评分数
    var star5 = 0.0f
    var star4 = 0.0f
    var star3 = 0.0f
    var star2 = 0.0f
    var star1 = 0.0f
    // With a null or zero commentCount every share stays 0. This also keeps the divisions below
    // from dividing by zero.
    if ((mapComment.commentCount ?: 0) == 0) {
        star5 = 0.0f
        star4 = 0.0f
        star3 = 0.0f
        star2 = 0.0f
        star1 = 0.0f
    } else {
        // 各分数占比
        var star5Count = 0
        var star4Count = 0
        var star3Count = 0
        var star2Count = 0
        var star1Count = 0
        // A null scores list leaves every count at 0. Entries whose star is not 1 to 5 are
        // ignored. If one star value appears twice, the later entry's count wins.
        mapComment.scores?.forEach {
            when (it.star) {
                1 -> {
                    star1Count = it.count
                }

                2 -> {
                    star2Count = it.count
                }

                3 -> {
                    star3Count = it.count
                }

                4 -> {
                    star4Count = it.count
                }

                5 -> {
                    star5Count = it.count
                }
            }
        }
        // Each share is that star's count over commentCount, using Float division. For example, 30
        // five-star entries out of 120 comments give 0.25.
        star5 = (star5Count.toFloat() / (mapComment.commentCount ?: 0))
        star4 = (star4Count.toFloat() / (mapComment.commentCount ?: 0))
        star3 = (star3Count.toFloat() / (mapComment.commentCount ?: 0))
        star2 = (star2Count.toFloat() / (mapComment.commentCount ?: 0))
        star1 = (star1Count.toFloat() / (mapComment.commentCount ?: 0))
    }

    // Bars are stacked from 5 stars at the top down to 1 star, with 2dp between rows.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 5分
        H_MapCommentStartItem(startCount = "5", star5)
        VerticalSpace(2.dp)
        // 4分
        H_MapCommentStartItem(startCount = "4", star4)
        VerticalSpace(2.dp)
        // 3分
        H_MapCommentStartItem(startCount = "3", star3)
        VerticalSpace(2.dp)
        // 2分
        H_MapCommentStartItem(startCount = "2", star2)
        VerticalSpace(2.dp)
        // 1分
        H_MapCommentStartItem(startCount = "1", star1)
    }
}

/**
 * Draws one distribution row: the star label, a small empty-star icon and a 72dp bar. The bar is
 * filled to progress, the share computed by H_MapCommentStart (0 when there are no comments).
 */
@Composable
private fun H_MapCommentStartItem(
    startCount: String, progress: Float
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = startCount,
            color = ColorAEAEAE,
            fontSize = 10.sp,
        )
        HorizontalSpace(4.dp)
        ShIcon(
            painter = painterResource(R.mipmap.game_icon_h_map_comment_star_empty),
            modifier = Modifier.size(8.dp)
        )
        HorizontalSpace(5.dp)
        // Progress is passed as a lambda, as GradientProgress expects. The brush uses the same
        // colour at both ends, so the fill is one solid colour over an 80% white track.
        GradientProgress(
            progress = { progress },
            modifier = Modifier
                .width(72.dp)
                .height(5.dp)
                .clip(RoundedCornerShape(1.dp)),
            trackColor = Color.White.copy(alpha = 0.8f),
            brush = Brush.horizontalGradient(listOf(Color00FFD2, Color00FFD2)),
        )
    }
}

/**
 * 点评自评区域
 */
@Composable
private fun H_MapCommentOwnStar(mapComment: MapCommentBean, onCommentClick: () -> Unit) {
    // The 133x57dp box is clickable through shSingleClickable. The RatingBar inside also calls
    // onCommentClick, so both open the publish screen.
    Box(
        modifier = Modifier
            .width(133.dp)
            .height(57.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(Color.White.copy(alpha = 0.1f))
            .shSingleClickable(onClick = onCommentClick),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Shows "立即点评" (comment now) when myScore is null, and "自评分数" (own score) otherwise.
            Text(
                text = if (mapComment.myScore == null) {
                    "立即点评"
                } else {
                    "自评分数"
                },
                color = Color.White,
                fontSize = 10.sp,
            )
            VerticalSpace(8.dp)
            // myScore is halved to fit five stars in half steps. A myScore of 7 shows 3.5 stars,
            // and 10 fills all five.
            RatingBar(
                value = if (mapComment.myScore != null) {
                    (mapComment.myScore ?: 0) / 2f
                } else {
                    // Without an own score all five stars show as empty.
                    0f
                },
                numOfStars = 5,
                starSize = 11.dp,
                spaceBetween = 4.dp,
                stepSize = StepSize.HALF,
                painterEmpty = painterResource(R.mipmap.game_icon_h_map_comment_star_empty),
                painterFilled = painterResource(R.mipmap.game_icon_h_map_comment_star),
                onClick = onCommentClick,
            )
        }
    }
}

/**
 * 排序区域
 */
@Composable
private fun H_MapCommentListTitle(
    mapComment: MapCommentBean,
    sortType: Int,
    onChangeSortType: (Int) -> Unit,
) {
    // Title row with the review count on the left and the sort toggle pushed to the right.
    Row(
        modifier = Modifier.fillMaxWidth(),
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
        // This count uses reviewNum, not the commentCount shown under the average score. It is
        // printed as is, with no null default.
        Text(
            text = "${mapComment.reviewNum}人",
            color = ZjmsPlatformTheme.colors.text5Color,
            fontSize = 12.sp,
        )
        FullScreenHorizontalSpace()
        // A tap sends 1 when sortType is 0, and 0 for any other value, so the two sort modes
        // alternate.
        Row(
            modifier = Modifier
                .shSingleClickable(onClick = {
                    if (sortType == 0) {
                        onChangeSortType.invoke(1)
                    } else {
                        onChangeSortType.invoke(0)
                    }
                }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // sortType 0 shows the "new" icon at 13dp height with "最新" (newest). Any other value
            // shows the "hot" icon at 11dp with "最热" (hottest). The icon is 15dp wide in both
            // cases.
            ShIcon(
                painter = painterResource(id = if (sortType == 0) {
                    R.mipmap.game_icon_sort_new
                } else {
                    R.mipmap.game_icon_sort_hot
                }),
                modifier = Modifier.size(
                    15.dp,
                    if (sortType == 0) 13.dp
                    else 11.dp
                ),
            )
            // Gap between the sort icon and its label.
            HorizontalSpace(6.dp)
            Text(
                text = if (sortType == 0) "最新" else "最热",
                color = ZjmsPlatformTheme.colors.text5Color,
                fontSize = 12.sp,
            )
        }
    }
}

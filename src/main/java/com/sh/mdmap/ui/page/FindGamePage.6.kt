package com.sh.mdmap.ui.page

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.ktx.onShGloballyPositioned
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.Color474747
import com.sh.bridge.ui.theme.Color4690BB
import com.sh.bridge.ui.theme.ColorFF9130
import com.sh.bridge.ui.theme.CommonBtnEnd
import com.sh.bridge.ui.theme.CommonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.map.bean.HotReview
import com.sh.mdmap.R

// Pager of hot-review cards: each page shows the map icon, name, score and entry
// button, followed by the review comment and its author.
@Composable
@OptIn(ExperimentalFoundationApi::class)
private fun HotReviewCard(
    mapMenuParams: MutableMap<String, Any>,
    hotReviews: List<HotReview>,
    onRowClick: (HotReview) -> Unit,
    onCommentClick: (HotReview) -> Unit
) {
    // The host view is read once here and shared by every page's positioning callback.
    val view = LocalView.current
    // The page count comes from hotReviews.size, so an empty list gives no pages and hotReviews[i]
    // is never read.
    HorizontalPager(
        state = rememberPagerState { hotReviews.size },
        pageContent = { i ->
            val review = hotReviews[i]
            val onPositioned = remember(mapMenuParams, i, review) {
                { isIntersect: Boolean -> hotReviewPositioned(mapMenuParams, i, review, isIntersect) }
            }
            val onRowClick = remember(onRowClick, review) {
                { hotReviewRowClick(onRowClick, review) }
            }
            val onCommentClick = remember(onCommentClick, review) {
                { onCommentClick(review) }
            }
            Column(
                modifier = Modifier.padding(start = 17.dp).width(272.dp).height(136.dp)
                    .paint(painterResource(R.mipmap.game_icon_bg_hot_review), contentScale = ContentScale.FillBounds)
            ) {
                // This Row is the part whose position is reported through onPositioned with the
                // page index. Its click carries mapId and SELECT_MAP_COMMENT as params alongside
                // calling onRowClick.
                Row(
                    Modifier.padding(start = 7.dp, top = 7.dp, end = 7.dp)
                        .onShGloballyPositioned(view, onPositioned)
                        .shSingleClickable(
                            "MAP_ITEM_CLICK",
                            params = mutableMapOf<String, Any>("mapId" to review.mapId, "pageType" to MapItemPageType.SELECT_MAP_COMMENT)
                        ) { onRowClick() },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    ShImage(
                        FileUrlUtil.joinUrl(review.iconUrl),
                        modifier = Modifier.size(32.dp).clip(RoundedCornerShape(7.dp))
                    )
                    HorizontalSpace(6.dp)
                    // Weight gives the name and score whatever width the Row has left, so a long
                    // name ellipsizes on one line. For example, 272dp minus 7dp padding on each
                    // side leaves 258dp, and taking away the 32dp icon, 6dp and 8dp gaps and the
                    // 70dp button leaves 142dp.
                    Column(Modifier.weight(1f)) {
                        Text(
                            text = (review.name ?: ""),
                            color = Color.White,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        VerticalSpace(4.dp)
                        IconText(
                            image = R.mipmap.game_icon_hot_review_score,
                            text = review.score.toString(),
                            color = ColorFF9130,
                            fontSize = 12.sp,
                            imageSize = DpSize(10.dp, 10.dp),
                            direction = Direction.LEFT,
                            lineSpace = 5.dp
                        )
                    }
                    HorizontalSpace(8.dp)
                    HorizontalGradientButton(
                        text = "进入",
                        modifier = Modifier
                            .width(70.dp)
                            .height(24.dp),
                        startColor = CommonBtnStart,
                        endColor = CommonBtnEnd,
                        textColor = Color.White,
                        textSize = 14.sp,
                        radius = 12.dp
                    )
                }
                // The comment panel has its own click handler, so tapping it calls onCommentClick
                // instead of the row's map click.
                Column(
                    modifier = Modifier
                        .padding(start = 8.dp, top = 4.dp, end = 8.dp)
                        .fillMaxWidth()
                        .height(85.dp)
                        .paint(painterResource(R.mipmap.game_icon_bg_hot_review_comment), contentScale = ContentScale.FillBounds)
                        .shSingleClickable(onClick = onCommentClick)
                ) {
                    // With no maxLines, the comment fills whatever height the fixed 85dp panel
                    // leaves above the author line, and overflow is ellipsized.
                    Text(
                        text = (review.comment ?: ""),
                        modifier = Modifier
                            .padding(start = 8.dp, top = 16.dp, end = 8.dp)
                            .weight(1f),
                        color = Color474747,
                        fontSize = 10.sp,
                        overflow = TextOverflow.Ellipsis
                    )
                    VerticalSpace(2.dp)
                    Text(
                        text = buildAnnotatedString {
                            // The prefix uses the base color and only the nickname is highlighted.
                            // A missing userInfo or nickname leaves just the prefix.
                            append("---来自 ")
                            withStyle(SpanStyle(color = Color4690BB)) {
                                append(review.userInfo?.nickname ?: "")
                            }
                        },
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .align(Alignment.End),
                        color = Color474747,
                        fontSize = 8.sp
                    )
                    VerticalSpace(8.dp)
                }
            }
        }
    )
}

/*
 * Renders one map review as a Compose card: an author header with a star rating and a
 * playtime/time line, the review body limited to five lines, and a bar with helpful/unhelpful
 * votes and a discussion count. Everything shown comes from the MapCommentInfo passed in. The only
 * local state is whether the body was cut off. Taps go back to the caller: the card body calls
 * onCommentClick, the avatar and nickname call onHeadClick, and the two vote buttons call
 * likeAction behind a login check. serviceTime is used only by the relative time formatter.
 */
package com.sh.mdmap.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.ratingbar.RatingBar
import com.sh.baseui.text.ExpandableText
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shClickCheckLogin
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color56A3C0
import com.sh.bridge.ui.theme.color707070
import com.sh.bridge.ui.theme.colorA4A4A5
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.FormatUtils
import com.sh.commondata.api.game.bean.MapCommentInfo
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmap.R

/**
 * 点评item
 * @param background 父容器背景灵活处理
 */
@Composable
fun MapCommentItem(
    serviceTime: Long?,
    comment: MapCommentInfo,
    padding: PaddingValues = PaddingValues(horizontal = 16.dp),
    background: Color = ZjmsPlatformTheme.colors.largeCardBackground,
    likeAction: (String) -> Unit,
    onHeadClick: () -> Unit,
    onCommentClick: (MapCommentInfo) -> Unit

) {
    // Starts false, so the first composition passes an empty ellipsis label. It is set only from
    // onTextLayout once the body has been laid out, and changing it recomposes the card with the
    // "...全文" label.
    var showFullText by remember { mutableStateOf(false) }

    // The click handler and the background come before padding, so both the tap target and the
    // fill cover the padded area.
    Column(
        Modifier
            .fillMaxWidth()
            .background(background)
            .shSingleClickable {
                // Only the card-level tap opens the detail; the avatar, nickname and vote rows
                // below set their own click handlers.
                onCommentClick(comment) //跳转点评详情
            }
            .padding(padding)
    ) {

        VerticalSpace(16.dp)


        Row(verticalAlignment = Alignment.CenterVertically) {
            // The avatar and the nickname both call onHeadClick, so either one leads to the
            // author. The nullable cover image path goes through FileUrlUtil.joinUrl before it is
            // shown.
            AvatarBox(
                26,
                comment.userInfo?.coverImageBorder,
                FileUrlUtil.joinUrl(comment.userInfo?.coverImage),
                Modifier.shSingleClickable(onClick = onHeadClick)
            )
            HorizontalSpace(7.dp)
            Column {
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        comment.userInfo?.nickname ?: "",
                        Modifier.shSingleClickable(onClick = onHeadClick),
                        color = ZjmsPlatformTheme.colors.textPrimary,
                        fontSize = 12.sp
                    )
                    // The badge compares the cached current user's uid with the comment's userId
                    // on every recomposition, so it marks the viewer's own review.
                    if (CacheUserUtils.getCacheUser().uid == comment.userId) {
                        HorizontalSpace(6.dp)
                        // The fixed 40×11 dp box has its background image stretched with
                        // FillBounds to fill it exactly, and the small label is centered on top.
                        Box(
                            Modifier
                                .width(40.dp)
                                .height(11.dp)
                                .paint(
                                    painterResource(id = R.mipmap.game_icon_map_comment_mine),
                                    contentScale = ContentScale.FillBounds
                                )
                        ) {
                            Text(
                                text = "我的点评",
                                fontSize = 8.sp,
                                modifier = Modifier.align(Alignment.Center),
                                color = Color.Black
                            )
                        }

                    }
                }

                VerticalSpace(5.dp)

                Row(verticalAlignment = Alignment.CenterVertically) {

                    // The score is halved onto a five-star bar, so a score of 7 shows 3.5 stars
                    // and 10 fills all five. A null score shows zero stars.
                    RatingBar(
                        (comment.score ?: 0) / 2f,
                        null,
                        5,
                        6.dp,
                        2.dp,
                        painterEmpty = painterResource(id = R.mipmap.game_icon_map_comment_star_small_empty),
                        painterFilled = painterResource(id = R.mipmap.game_icon_map_comment_star_small)
                    )
                    HorizontalSpace(8.dp)
                    // Produces text like "<GAME_TEXT>时长 <hours>h · <friendly time>", with a
                    // trailing " 修改" only when updatedTime differs from createTime. A null
                    // duration is formatted as 0, and a null updatedTime is passed as 0L. When
                    // both timestamps are null they compare equal, so the review is not marked as
                    // edited.
                    Text(
                        "${CommonConfig.GAME_TEXT}时长 ${FormatUtils.formatHour((comment.duration ?: 0).toLong())}h · ${
                            DateTimeFormatUtils.formatFriendly(comment.updatedTime ?: 0L, serviceTime)
                        }${if (comment.updatedTime == comment.createTime) " " else " 修改"}",
                        color = colorA4A4A5,
                        fontSize = 10.sp
                    )
                }

            }
        }

        VerticalSpace(13.dp)

        // A null comment stays null here and becomes an empty string when it is appended below.
        val text = comment.comment?.replace("\n", " ")// 去一下换行避免展开显示全文的样式差
        // onTextLayout checks whether the last laid-out line is ellipsized. That is true only when
        // the body overflows maxLines, and then the "...全文" label is shown.
        ExpandableText(
            text = AnnotatedString.Builder().apply {
                append(text.orEmpty())
            }.toAnnotatedString(),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 12.sp,
            textColor = ZjmsPlatformTheme.colors.textPrimary,
            color = color56A3C0,
            maxLines = 5,
            ellipsisText = if (showFullText) {
                "...全文"
            } else {
                ""
            },
            onTextLayout = { showFullText = it.isLineEllipsized(it.lineCount - 1) }
        )
        VerticalSpace(16.dp)

        // Marks the viewer's current vote. The clip comes before the background so the translucent
        // fill stays inside the 2 dp rounded corners, and the green border is drawn on that same
        // shape.
        val stateModifier = Modifier
            .defaultMinSize(minWidth = 69.dp)
            .clip(RoundedCornerShape(2.dp))
            .border(
                1.dp,
                color49A972,
                RoundedCornerShape(2.dp)
            )
            .background(Color.White.copy(alpha = 0.05f))
            .padding(vertical = 3.dp)
        // Uses the same minimum width, fill and vertical padding as stateModifier, without the
        // border, so a button looks the same size selected or not.
        val normalModifier = Modifier
            .defaultMinSize(minWidth = 69.dp)
            .background(Color.White.copy(alpha = 0.05f))
            .padding(vertical = 3.dp)
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            // isLike acts as three states: true highlights this helpful button, false highlights
            // the unhelpful one, and null highlights neither. The button passes "1" to likeAction,
            // the unhelpful one passes "0". The card never changes its own counts or selection; it
            // shows whatever comment it receives next.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .shClickCheckLogin { likeAction.invoke("1") }
                    .then(if (comment.isLike == true) stateModifier else normalModifier)
            ) {
                // The icon, its tint and the text color all switch on the same isLike == true
                // check as the modifier, so every part of the button changes state together.
                ShIcon(
                    painter = painterResource(id = if (comment.isLike == true) R.mipmap.game_ic_comment_liked else R.mipmap.game_ic_comment_like_default),
                    modifier = Modifier.size(9.dp),
                    tint = if (comment.isLike == true) color49A972 else Color.Unspecified
                )
                HorizontalSpace(3.dp)
                // A null likeNum is formatted as 0.
                Text(
                    text = "有用 ${FormatUtils.formatCountEn(comment.likeNum ?: 0)}",
                    fontSize = 10.sp,
                    color = if (comment.isLike == true) color49A972 else {
                        colorA4A4A5
                    }
                )
            }
            HorizontalSpace(9.dp)
            // Mirrors the helpful button but keys on isLike == false, so a null isLike leaves both
            // buttons unselected.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .shClickCheckLogin { likeAction.invoke("0") }
                    .then(if (comment.isLike == false) stateModifier else normalModifier)
            ) {
                ShIcon(
                    painter = painterResource(id = if (comment.isLike == false) R.mipmap.game_ic_comment_unliked else R.mipmap.game_ic_comment_unlike_default),
                    modifier = Modifier.size(9.dp),
                    tint = if (comment.isLike == false) color49A972 else Color.Unspecified
                )
                HorizontalSpace(5.dp)
                // A null dislikeNum is formatted as 0.
                Text(
                    text = "没用 ${FormatUtils.formatCountEn(comment.dislikeNum ?: 0)}",
                    fontSize = 10.sp,
                    color = if (comment.isLike == false) color49A972 else {
                        colorA4A4A5
                    }
                )
            }
            FullScreenHorizontalSpace()
            // The discussion count has no click handler of its own, so only the card-level
            // onCommentClick applies to it. It reuses normalModifier and is never shown as
            // selected.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = normalModifier
            ) {
                ShIcon(painter = painterResource(id = R.mipmap.game_ic_comment_comment))
                HorizontalSpace(5.dp)
                // A null commentCount is formatted as 0.
                Text(
                    text = "讨论 ${FormatUtils.formatCountEn(comment.commentCount ?: 0)}",
                    fontSize = 11.sp,
                    color = color707070
                )
            }
        }

        VerticalSpace(17.dp)
    }
}

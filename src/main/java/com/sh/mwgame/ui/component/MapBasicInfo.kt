/*
 * Draws the basic information card for a map: a left block with name, optional test badge, tags,
 * version, author, date, size and type, and, for non-authors only, a right block with a score
 * panel and either a like box or a reservation control. isAuthor switches between the author view
 * (prop management button, plain author name, no update-notes link, no right block) and the player
 * view. isTestMap swaps the shown date to testTime and swaps the like box for the reservation
 * control. Nothing is remembered here; every tap goes to a callback, and the card changes only
 * when the caller recomposes it with new flags such as isRecommend or hasAppointmentMap.
 */
package com.sh.mwgame.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color00B4FF
import com.sh.bridge.ui.theme.color4EB6DD
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.commondata.api.common.bean.Tag
import com.sh.core.utils.DateTimeFormatUtils

/**
 * Score, rating count and like count arrive as ready-made strings and are shown as given; only
 * score is inspected, for the no-score text, to pick a smaller layout.
 */
@Composable
fun MapBasicInfo(
    modifier: Modifier = Modifier,
    isAuthor: Boolean = false,
    mapName: String,
    mapType: String,
    tags: List<Tag>? = null,
    version: String,
    size: String,
    authorName: String,
    onlineTimeTitle: String = "上线时间",
    onlineTime: Long,
    score: String,
    numberOfScore: String,
    numberOfLike: String,
    isRecommend: Boolean,
    isTestMap: Boolean = false,
    testTimeTitle: String = "测试时间",
    testTime: Long? = null,
    hasAppointmentMap: Boolean = false,
    onScoreClick: () -> Unit = {},
    onLike: () -> Unit = {},
    onAuthorClick: () -> Unit = {},
    onUpdateDescClick: () -> Unit = {},
    onReservation: () -> Unit = {},
    onPropManagementClick: () -> Unit = {},
) {
    // Top alignment keeps the left text block and the right score column level at their top edges
    // when their heights differ.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
    ) {
        // The weight lets the left block take whatever width the unweighted right column leaves,
        // so the 70dp score and like controls are never squeezed.
        Column(
            modifier = Modifier
                .weight(1f),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weighting the name and tags column pushes the prop management button to the
                // right end of the row and lets long tag lists wrap before reaching it.
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = mapName,
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        // The test badge is aligned to the bottom of the name row and lifted 2dp,
                        // so it sits near the text's lower edge rather than at the top of the bold
                        // 16sp name.
                        if (isTestMap) {
                            HorizontalSpace(5.dp)
                            ShIcon(
                                painter = painterResource(id = R.mipmap.game_ic_tag_map_list_test),
                                modifier = Modifier
                                    .padding(bottom = 2.dp)
                                    .width(36.dp)
                                    .height(12.dp)
                                    .align(Alignment.Bottom),
                            )
                        }
                    }

                    // A null list removes both the 6dp spacer and the FlowRow; an empty but
                    // non-null list still adds the spacer and an empty FlowRow.
                    if (tags != null) {
                        VerticalSpace(6.dp)
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(3.dp),
                            verticalArrangement = Arrangement.spacedBy(3.dp),
                        ) {
                            tags.forEach { tag ->
                                val name = tag.name ?: ""
                                TagItem(name)
                            }
                        }
                    }
                }
                // Only the author gets the prop management button; it stays beside the name block,
                // while the non-author controls live in the separate right column.
                if (isAuthor) {
                    HorizontalGradientButton(
                        text = "道具管理",
                        modifier = Modifier
                            .width(70.dp)
                            .height(24.dp),
                        startColor = commonBtnStart,
                        endColor = commonBtnEnd,
                        shapeRadius = 7.dp,
                        textSize = 12.sp,
                        textFontWeight = FontWeight.Bold,
                        textColor = Color.White,
                        onClick = { onPropManagementClick() }
                    )
                }
            }
            VerticalSpace(8.dp)
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // This column has no weight, so it sizes to its widest line, and the size/type
                // column after it starts at a fixed gap from that width.
                Column {
                    Row(
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = "地图版本：$version",
                            color = ZjmsPlatformTheme.colors.text5Color,
                            fontSize = 10.sp,
                        )
                        HorizontalSpace(8.dp)
                        // The update-notes link is offered only to non-authors; authors see just
                        // the version text.
                        if (!isAuthor) {
                            Text(
                                text = "更新说明",
                                modifier = Modifier.shSingleClickable {
                                    onUpdateDescClick()
                                },
                                color = color00B4FF,
                                fontSize = 10.sp,
                            )
                        }
                    }
                    VerticalSpace(6.dp)
                    Row(
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = "地图作者：",
                            color = ZjmsPlatformTheme.colors.text5Color,
                            fontSize = 10.sp,
                        )
                        // For the author, the clickable passes disable = isAuthor, and the name is
                        // styled grey without underline; everyone else gets a blue underlined link
                        // that calls onAuthorClick.
                        Text(
                            text = authorName,
                            modifier = Modifier.shSingleClickable(disable = isAuthor) {
                                onAuthorClick()
                            },
                            color = if (isAuthor) ZjmsPlatformTheme.colors.text5Color else color00B4FF,
                            fontSize = 11.sp,
                            style = TextStyle(
                                textDecoration = if (isAuthor) TextDecoration.None else TextDecoration.Underline,
                            ),
                        )
                    }
                    VerticalSpace(6.dp)
                    // For test maps, onlineTime and onlineTimeTitle are ignored and testTime is
                    // used; a null testTime is passed to the formatter as 0L. For regular maps,
                    // testTime is ignored.
                    val onlineTimeTxt = if (isTestMap) {
                        "$testTimeTitle：${DateTimeFormatUtils.format(testTime ?: 0L, "yyyy-MM-dd")}"
                    } else {
                        "$onlineTimeTitle：${DateTimeFormatUtils.format(onlineTime, "yyyy-MM-dd")}"
                    }
                    Text(
                        text = onlineTimeTxt,
                        color = ZjmsPlatformTheme.colors.text5Color,
                        fontSize = 10.sp,
                    )
                }
                // The gap before the size and type column is 36dp for authors and 15dp otherwise,
                // since authors have no right column taking space.
                if (isAuthor) {
                    HorizontalSpace(36.dp)
                } else {
                    HorizontalSpace(15.dp)
                }
                Column {
                    Text(
                        text = "版本大小：$size",
                        color = ZjmsPlatformTheme.colors.text5Color,
                        fontSize = 10.sp,
                    )
                    VerticalSpace(6.dp)
                    Text(
                        text = "地图类型：$mapType",
                        color = ZjmsPlatformTheme.colors.text5Color,
                        fontSize = 10.sp,
                    )
                }
            }
        }

        // The whole right column, with score, rating count, like and reservation, exists only in
        // the non-author view.
        if (!isAuthor) {
            Column {
                // The click handler sits on the 70dp-wide column, so a tap on either the score
                // header or the rating count strip calls onScoreClick.
                Column(
                    modifier = Modifier
                        .width(70.dp)
                        .shSingleClickable {
                            onScoreClick()
                        },
                ) {
                    // The 25dp header stretches its background image with FillBounds to the full
                    // 70dp width, whatever the image's own aspect ratio.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(25.dp)
                            .paint(
                                painter = painterResource(id = com.sh.mwgame.R.mipmap.game_bg_map_basic_info_score),
                                contentScale = ContentScale.FillBounds,
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Without a score the placeholder text is shown smaller and closer to the icon
                        IconText(
                            com.sh.mwgame.R.mipmap.game_icon_map_basic_info_score,
                            score,
                            textSize = (if (score == "暂无评分") 12 else 18).sp,
                            textColor = Color.White,
                            iconSize = DpSize(15.dp, 15.dp),
                            direction = Direction.LEFT,
                            space = if (score == "暂无评分") 2.dp else 8.dp,
                        )
                    }
                    // Only the bottom corners are rounded, so this faint 5% white strip joins
                    // flush under the score header and closes the panel.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(bottomEnd = 7.dp, bottomStart = 7.dp))
                            .background(Color.White.copy(alpha = 0.05f))
                            .padding(vertical = 3.dp),
                    ) {
                        Text(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(top = 1.dp),
                            text = numberOfScore,
                            color = colorAEAEAE,
                            fontSize = 10.sp,
                        )
                    }
                }
                // Test maps show a reservation control after a 14dp gap; other maps show the like
                // box after a 13dp gap.
                if (isTestMap) {
                    VerticalSpace(14.dp)
                    // Once reserved, a static bordered "已预约" label with no click handler replaces
                    // the button. The switch depends entirely on the caller passing
                    // hasAppointmentMap = true after onReservation runs.
                    if (hasAppointmentMap) {
                        Box(
                            modifier = Modifier
                                .width(70.dp)
                                .height(24.dp)
                                .border(1.dp, ZjmsPlatformTheme.colors.text5Color, RoundedCornerShape(12.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "已预约",
                                color = ZjmsPlatformTheme.colors.text5Color,
                                fontSize = 14.sp,
                            )
                        }
                    } else {
                        // The 12dp radius on a 24dp-high button gives fully round ends, matching
                        // the reserved label's 12dp border shape.
                        HorizontalGradientButton(
                            text = "预约上线",
                            modifier = Modifier
                                .width(70.dp)
                                .height(24.dp),
                            startColor = commonBtnStart,
                            endColor = commonBtnEnd,
                            shapeRadius = 12.dp,
                            textSize = 14.sp,
                            textFontWeight = FontWeight.Medium,
                            textColor = Color.White,
                            onClick = { onReservation() }
                        )
                    }
                } else {
                    VerticalSpace(13.dp)
                    // defaultMinSize keeps the box at least 70x24dp but lets it widen for a long
                    // like count, and align(End) keeps it at the column's right edge. Clip comes
                    // before the border so both use the same 7dp corners. The clickable passes
                    // disable = isRecommend, so onLike is wired for the not-yet-recommended state.
                    // The 2dp padding is applied after the clickable and so lies inside the tap
                    // area.
                    Box(
                        modifier = Modifier
                            .defaultMinSize(70.dp, 24.dp)
                            .clip(RoundedCornerShape(7.dp))
                            .border(
                                1.dp,
                                if (isRecommend) color4EB6DD else colorAEAEAE,
                                RoundedCornerShape(7.dp)
                            )
                            .align(Alignment.End)
                            .shSingleClickable(disable = isRecommend) {
                                onLike()
                            }
                            .padding(horizontal = 2.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon, the text colour and the border above all switch on isRecommend
                        // together: blue with the liked icon when recommended, grey with the plain
                        // icon otherwise.
                        IconText(
                            if (isRecommend) com.sh.mwgame.R.mipmap.game_icon_map_liked else com.sh.mwgame.R.mipmap.game_icon_map_like,
                            numberOfLike,
                            textSize = 12.sp,
                            textColor = if (isRecommend) color4EB6DD else colorAEAEAE,
                            iconSize = DpSize(14.dp, 14.dp),
                            direction = Direction.LEFT,
                            space = 6.dp,
                        )
                    }
                }
            }
        }
    }
}

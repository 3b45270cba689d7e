/*
 * Renders the scrollable basic-info page for a map from a nullable MapDetail, built with Jetpack
 * Compose. The entry composable stacks a header, a statistics row and up to three introduction
 * blocks. The header shows type, version, author, size and a like chip, and it owns a local flag
 * that opens the update-notes dialog. The statistics row owns a separate flag that toggles an
 * experience popup on the level cell. The like, experience-add and author taps are handed to the
 * caller's callbacks or to the NavHostController, and none of them changes MapDetail here.
 */
package com.sh.mdmap.ui.page.h

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController

import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.MapType
import com.sh.bridge.ktx.formatBigNumber
import com.sh.bridge.ktx.shClickCheckLogin
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.toPx
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.PopupMenu
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color00D8FF
import com.sh.bridge.ui.theme.color00FFD2
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.bridge.ui.theme.color4EB6DD
import com.sh.bridge.ui.theme.colorABABAB
import com.sh.bridge.ui.theme.colorC5C5C5
import com.sh.bridge.util.FormatUtils
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.mdmap.R
import com.sh.mdmap.ui.dialog.h.H_MapUpdateDescDialog
import com.sh.mwgame.ui.component.MapIntroduce

/**
 * 地图基本信息页
 */
@Composable
fun H_MapBasicInfoPage(
    navHostController: NavHostController,
    mapDetail: MapDetail?,
    hasExpBook: Boolean,
    loginStatus: Boolean,
    onRecommend: () -> Unit,
    onLevelExpAdd: () -> Unit
) {
    // Nothing is composed while mapDetail is null, so a caller can pass null during loading and
    // the page appears on the first recomposition with data.
    mapDetail ?: return
    val scrollState = rememberScrollState()
    Column(
        Modifier
            .fillMaxSize()
            .padding(top = 16.dp)
            .verticalScroll(scrollState)
    ) {
        H_MapInfoHeader(navHostController, mapDetail, onRecommend)
        VerticalSpace(14.dp)
        // The comparison with true treats a null isTestMap as a normal map, so the statistics row
        // is hidden only when the flag is explicitly true.
        if (mapDetail.isTestMap != true) {
            H_MapStatistics(mapDetail, hasExpBook, loginStatus, onLevelExpAdd)
            VerticalSpace(14.dp)
        }
        Text(
            "地图介绍", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold,
        )
        VerticalSpace(8.dp)
        // Each block removes itself when its text is null or empty, so a map with none of the
        // three texts shows only the "地图介绍" heading.
        H_IntroduceBlock("基本说明", mapDetail.mapBaseInfo)
        H_IntroduceBlock("胜利条件", mapDetail.victoryCondition)
        H_IntroduceBlock("进阶说明", mapDetail.advancedDescription)
        VerticalSpace(8.dp)
    }
}

@Composable
private fun H_MapInfoHeader(
    controller: NavHostController,
    detail: MapDetail,
    onRecommend: () -> Unit
) {
    // The dialog flag lives in remember, so it survives recomposition but resets to closed when
    // the header leaves composition.
    val showUpdeteDescDialog = remember { mutableStateOf(false) }
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top
    ) {
        Column {
            // The label is the first MapType whose type equals detail.type, and a null or
            // unmatched type falls back to MapType.OTHER, so this cell always shows some text.
            H_InfoText(
                "地图类型：",
                (MapType.entries.firstOrNull { it.type == detail.type } ?: MapType.OTHER).text,
            )
            VerticalSpace(13.dp)
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets a long version string shrink and ellipsize, which
                // keeps the "更新说明" link visible on a narrow column.
                H_InfoText("地图版本：", detail.versionNum.orEmpty(), Modifier.weight(1f, fill = false))
                HorizontalSpace(8.dp)
                Text(
                    text = "更新说明",
                    modifier = Modifier.shSingleClickable { showUpdeteDescDialog.value = true },
                    color = color00D8FF,
                    fontSize = 10.sp,
                    maxLines = 1
                )
            }
        }
        FullScreenHorizontalSpace(4.dp)
        Column {
            // The author row is clickable only when authorId is neither null nor empty, so the
            // navigation lambda runs only with a real id.
            H_InfoText(
                "地图作者：",
                (detail.authorName ?: ""),
                valueColor = color00D8FF,
                clickable = detail.authorId.isNullOrEmpty().not(),
                onClick = {
                    controller.navigate(CreateRouteUtils.authorMapList(detail.authorId ?: ""))
                }
            )
            VerticalSpace(13.dp)
            // A null size is formatted as 0.
            H_InfoText("版本大小：", FormatUtils.formatFileSize(detail.size ?: 0))
        }
        FullScreenHorizontalSpace(4.dp)
        Column {
            // An empty label and value takes one text line's height, so the like chip sits level
            // with the second row of the other two columns.
            H_InfoText("", "")
            VerticalSpace(10.dp)
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The chip is marked as liked only when isRecommend is exactly true. The icon,
                // border and count colour all follow this flag, and a tap only calls onRecommend,
                // so the chip changes only after the caller passes an updated detail.
                val liked = detail.isRecommend == true
                val likeNum = (detail.recommendNum ?: 0).toString()
                H_LikeChip(
                    icon = if (liked) R.mipmap.game_icon_h_map_liked else R.mipmap.game_icon_h_map_like,
                    count = likeNum,
                    selected = liked,
                    onClick = onRecommend
                )
            }
        }
    }
    if (showUpdeteDescDialog.value) {
        // A null update time is passed as 0L, and the trailing dismiss lambda closes the dialog by
        // clearing the flag.
        H_MapUpdateDescDialog(
            detail.versionNum.orEmpty(),
            detail.versionUpdatedTime ?: 0L,
            detail.updateLog.orEmpty()
        ) {
            showUpdeteDescDialog.value = false
        }
    }
}

@Composable
private fun H_InfoText(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    valueColor: Color = Color.White,
    clickable: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The click modifier is added only when clickable is true, so plain rows get no ripple or
    // click semantics.
    val rowModifier = if (clickable) {
        modifier.clickable { onClick() }
    } else {
        modifier
    }
    Row(
        rowModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
        // Only the value ellipsizes, so the label always keeps its full width first.
        Text(
            text = value,
            color = valueColor,
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun H_LikeChip(
    icon: Int,
    count: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The clip comes before the background so the translucent fill is rounded, and the border uses
    // the same 3dp shape. The padding follows the click modifier, so the whole 56x17dp chip
    // responds to taps.
    Row(
        Modifier
            .height(17.dp)
            .width(56.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(Color.White.copy(alpha = 0.05f))
            .border(1.dp, if (selected) color4EB6DD else colorC5C5C5, RoundedCornerShape(3.dp))
            .shSingleClickable { onClick() }
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ShIcon(painterResource(icon), modifier = Modifier.size(10.dp))
        HorizontalSpace(6.dp)
        Text(text = count, color = if (selected) color4EB6DD else Color.White, fontSize = 8.sp, maxLines = 1)
    }
}

/**
 * A null score or one of 0 or less shows "待评分". Any positive score is printed as it is, so 4.5
 * becomes "4.5分".
 */
@Composable
private fun H_Score(score: Double?) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        ShIcon(painterResource(R.mipmap.game_icon_h_map_detail_star), modifier = Modifier.size(10.dp))
        HorizontalSpace(2.dp)
        Text(
            text = if ((score ?: 0.0) > 0.0) {
                "${(score)}分"
            } else {
                "待评分"
            },
            color = Color.White,
            fontSize = 10.sp,
            maxLines = 1
        )
    }
}

/**
 * 地图统计
 */
@Composable
private fun H_MapStatistics(
    detail: MapDetail,
    hasExpBook: Boolean,
    loginStatus: Boolean,
    onLevelExpAdd: () -> Unit
) {
    // The context is used to load the drawable for the popup background.
    val ctx = LocalContext.current
    Log.e("TAG", "MapStatistics")
    // A tap on the level cell toggles this flag, and dismissing the popup clears it.
    val showLevelDetail = remember { mutableStateOf(false) }
    Row(
        Modifier
            .fillMaxWidth()
            .height(45.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The four cells each take weight 1f, so they split the width left after three 3dp gaps
        // equally, all inside the fixed 45dp row.
        H_MapStatisticsItem(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            title = "我的" + CommonConfig.GAME_TEXT + "时长",
            value = "${FormatUtils.formatHour(detail.dameDuration ?: 0)}h"
        )
        val showPopup = showLevelDetail.value
        // In Kotlin a null expToTop is not equal to 0, so the plus icon shows whenever hasExpBook
        // is true and expToTop is anything but exactly 0.
        val showPlus = detail.expToTop != 0 && hasExpBook
        // The progress bar is built only when the user is logged in. With null, the cell puts a
        // plain 6dp spacer in the same slot.
        val middleContent: (@Composable () -> Unit)? = if (loginStatus) {
            {
                LinearProgressIndicator(
                    progress = { ((detail.expPercentage ?: "0").toFloat()) },
                    modifier = Modifier
                        .width(59.dp)
                        .height(2.dp),
                    color = color00FFD2,
                    trackColor = Color.Black,
                    strokeCap = StrokeCap.Square,
                    gapSize = -2.dp,
                    drawStopIndicator = {}
                )
            }
        } else {
            null
        }
        // The popup body is also built only for logged-in users, matching the disabled click on
        // the level cell.
        val popupContent: (@Composable () -> Unit)? = if (loginStatus) {
            {
                Column(
                    Modifier
                        .paint(
                            rememberDrawablePainter(
                                ContextCompat.getDrawable(ctx, R.mipmap.game_bg_map_xp)
                            ),
                            contentScale = ContentScale.FillBounds,
                        )
                        .padding(horizontal = 12.dp)
                ) {
                    VerticalSpace(10.dp)
                    Text(
                        "当前经验值：${detail.currentExp ?: 0}" + " xp",
                        color = Color.White,
                        fontSize = 10.sp,
                    )
                    VerticalSpace(6.dp)
                    // The remaining experience is max minus current, with null values read as 0
                    // and negative results shown as 0. For example, max 100 and current 40 give
                    // 60, while current 130 gives 0.
                    val maxExp = detail.maxExp ?: 0
                    val currExp = detail.currentExp ?: 0
                    val remainingExp = maxExp - currExp
                    Text(
                        "距离下一等级还需要：${if (remainingExp < 0) 0 else remainingExp} xp",
                        color = Color.White,
                        fontSize = 10.sp,
                    )
                }
            }
        } else {
            null
        }
        // The click is enabled only when logged in, and each tap flips the popup flag, so a second
        // tap closes it.
        H_MapStatisticsItem(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clickable(enabled = loginStatus) {
                    showLevelDetail.value = !showLevelDetail.value
                },
            title = "我的地图等级",
            value = "Lv." + (detail.grade ?: 0),
            middleContent = middleContent,
            popupContent = popupContent,
            showPopup = showPopup,
            popupDismiss = {
                showLevelDetail.value = false
            },
            showPlus = showPlus,
            plusClick = onLevelExpAdd
        )
        H_MapStatisticsItem(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            title = "地图热度",
            value = detail.popularityScore?.formatBigNumber() ?: ""
        )
        H_MapStatisticsItem(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            title = detail.rankName ?: "地图排行",
            value = if (detail.rankNum == null) {
                "未上榜"
            } else {
                "# ${detail.rankNum}"
            }
        )
    }
}

@Composable
private fun H_MapStatisticsItem(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    fontSize: TextUnit = 12.sp,
    middleContent: (@Composable () -> Unit)? = null,
    popupContent: (@Composable () -> Unit)? = null,
    showPopup: Boolean = false,
    popupDismiss: (() -> Unit)? = null,
    showPlus: Boolean = false,
    plusClick: (() -> Unit)? = null
) {
    // The caller's modifier is chained after the clip and background, so the weight, height and
    // click ripple all fall inside the rounded translucent box.
    Box(
        Modifier
            .clip(RoundedCornerShape(7.dp))
            .background(Color.White.copy(alpha = 0.1f))
            .then(modifier)
    ) {
        Column(
            Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The value is centred in a fixed 59dp box, the same width as the progress bar. The
            // plus icon is pinned to the end of that box, so it can overlap a long value.
            Box(Modifier.width(59.dp)) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = value,
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Bold,
                )
                if (showPlus) {
                    ShIcon(
                        painterResource(
                            id = R.mipmap.icon_map_detail_level_add
                        ),
                        modifier = Modifier
                            .size(12.dp)
                            .align(Alignment.CenterEnd)
                            .shClickCheckLogin {
                                plusClick?.invoke()
                            }
                    )
                }
            }
            // Both branches take 6dp of height, so the title does not shift between the logged-in
            // and logged-out layouts.
            if (middleContent == null) {
                VerticalSpace(6.dp)
            } else {
                Box(Modifier.height(6.dp), contentAlignment = Alignment.Center) {
                    middleContent()
                }
            }
            Text(
                text = title,
                modifier = Modifier.padding(top = 1.dp),
                color = ZjmsPlatformTheme.colors.text5Color,
                fontSize = 10.sp,
            )
        }
        if (showPopup) {
            // The popup gets an x offset of 0 and a y offset of -48dp converted to pixels. Its
            // dismiss callback forwards to popupDismiss, which in the statistics row clears the
            // level flag.
            PopupMenu(offsetX = 0, offsetY = -48.dp.toPx(), onDismiss = {
                popupDismiss?.invoke()
            }) {
                popupContent?.invoke()
            }
        }
    }
}

@Composable
private fun H_IntroduceBlock(title: String, content: String?) {
    // Null or empty content draws nothing, not even the title row.
    if (content.isNullOrEmpty()) return
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .width(1.dp)
                .height(11.dp)
                .background(color00FFEA)
        )
        HorizontalSpace(8.dp)
        Text(
            text = title,
            color = colorABABAB,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
    // The introduction text is rendered with zero padding and followed by an 8dp gap before the
    // next block.
    MapIntroduce(content, PaddingValues(0.dp))
    VerticalSpace(8.dp)
}

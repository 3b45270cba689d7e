package com.sh.mdmap.ui.page

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.formatBigNumber
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color00FFD2
import com.sh.bridge.util.FormatUtils
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.mdmap.R as MDR

// Row of the player's map statistics; the level item expands to show experience details.
@Composable
private fun MapStatistics(
    modifier: Modifier = Modifier,
    detail: MapDetail?,
    hasExpBook: Boolean,
    loginStatus: Boolean,
    onLevelExpAdd: () -> Unit,
) {
    val context = LocalContext.current
    // This runs on every recomposition of this composable.
    Log.e("TAG", "MapStatistics")
    // Expansion state lives only in this composition. It resets to collapsed when the composable
    // leaves the tree, and the close callback forces it back to false.
    var expanded by remember {
        mutableStateOf(false)
    }
    // Each of the four items gets weight 1f, so they share the width equally with 3dp gaps.
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top
    ) {
        //我的游戏时长
        MapStatisticsItem(
            Modifier
                .weight(1f)
                .fillMaxHeight(),
            "我的${CommonConfig.GAME_TEXT}时长",
            if (loginStatus) "${FormatUtils.formatHour(detail?.dameDuration ?: 0L)}h" else "登录后显示",
            fontSize = if (loginStatus) 14.sp else 12.sp
        )
        //我的地图等级
        val onExpandClick = remember {
            {
                // This lambda is remembered once, so the clickable keeps the same instance across
                // recompositions. The clickable is enabled only while logged in.
                expanded = !expanded
            }
        }
        // The bottom action shows when hasExpBook is true and expToTop is not 0. With a null
        // detail, null != 0 holds, so only hasExpBook decides.
        MapStatisticsItem(
            Modifier
                .weight(1f)
                .fillMaxHeight()
                .clickable(loginStatus, onClick = onExpandClick),
            "我的地图等级",
            if (loginStatus) "Lv.${detail?.grade ?: 0}" else "登录后显示",
            fontSize = if (loginStatus) 14.sp else 12.sp,
            progressContent = if (loginStatus) {{
                // The progress lambda is remembered per detail. It parses expPercentage as a
                // float, and a null value becomes 0. A string that is not a number throws
                // NumberFormatException. The empty drawStopIndicator means no stop mark is drawn.
                LinearProgressIndicator(
                    progress = remember(detail) {
                        { (detail?.expPercentage ?: "0").toFloat() }
                    },
                    modifier = Modifier
                        .width(59.dp)
                        .height(2.dp),
                    color = color00FFD2,
                    trackColor = Color.Black,
                    strokeCap = StrokeCap.Square,
                    gapSize = (-2).dp,
                    drawStopIndicator = {}
                )
            }} else null,
            expandContent = if (loginStatus){{
                //当前经验
                Column(
                    modifier = Modifier
                        .paint(
                            rememberDrawablePainter(
                                ContextCompat.getDrawable(
                                    context,
                                    MDR.mipmap.game_bg_map_xp
                                )
                            ), contentScale = ContentScale.FillBounds
                        )
                        .padding(horizontal = 12.dp)
                ) {
                    VerticalSpace(10.dp)
                    //当前经验值：xxxx xp
                    Text(
                        "当前经验值：${detail?.currentExp ?: 0} xp",
                        color = Color.White,
                        fontSize = 10.sp
                    )
                    // The text below clamps the remaining experience to zero, and a missing field
                    // counts as 0. For example, maxExp 500 and currentExp 120 show 380, while
                    // maxExp 500 and currentExp 620 show 0.
                    VerticalSpace(6.dp)
                    //距离下一等级还需要：xxxx xp
                    Text(
                        "距离下一等级还需要：${
                            if ((detail?.maxExp
                                    ?: 0) - (detail?.currentExp ?: 0) < 0
                            ) 0 else (detail?.maxExp ?: 0) - (detail?.currentExp
                                ?: 0)
                        } xp",
                        color = Color.White,
                        fontSize = 10.sp
                    )
                }
            }} else null,
            isExpanded = expanded,
            onCloseClick = remember { { expanded = false } },
            bottomContent = detail?.expToTop != 0 && hasExpBook,
            onBottomClick = remember(onLevelExpAdd) { { onLevelExpAdd() } }
        )
        //地图热度
        MapStatisticsItem(
            Modifier
                .weight(1f)
                .fillMaxHeight(),
            "地图热度",
            "${detail?.popularityScore?.formatBigNumber() ?: ""}",
        )
        //地图排行
        MapStatisticsItem(
            Modifier
                .weight(1f)
                .fillMaxHeight(),
            detail?.rankName ?: "地图排行",
            "${if (detail?.rankNum == null) "未上榜" else "# ${detail.rankNum}"}"
        )
    }
}

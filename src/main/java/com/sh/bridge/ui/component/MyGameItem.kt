/*
 * Renders one map entry as a clickable list row. Tapping it passes an event key, with the map id
 * and a page type derived from pageFrom, to shSingleClickable together with an action that
 * navigates to the map's detail route. The row shows the cover image, the name with an optional
 * update badge, play statistics, the grade, and a gradient progress bar whose colours depend on
 * how far the grade has advanced. hasAnim chooses between the animated and the static progress
 * composable, and a preview renders a sample near-maximum entry.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.sh.baseui.progress.GradientProgress
import com.sh.baseui.progress.GradientProgressWithAnim
import com.sh.bridge.R
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color00D084
import com.sh.bridge.ui.theme.color00FD9B
import com.sh.bridge.ui.theme.color0091FB
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color5EBFB2
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorC6F593
import com.sh.bridge.ui.theme.colorD562DC
import com.sh.bridge.ui.theme.color9D44EF
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.FormatUtils
import com.sh.commondata.api.common.bean.MyMapInfo

@Composable
fun MyGameItem(
    navHostController: NavHostController,
    pageFrom: MyGameItemPageFrom,
    map: MyMapInfo,
    modifier: Modifier = Modifier,
    hasAnim: Boolean = false
) {
    Row(
        modifier = Modifier
            .shSingleClickable(
                "MAP_ITEM_CLICK",
                mutableMapOf(
                    "mapId" to map.mapId,
                    "pageType" to
                        (if (pageFrom == MyGameItemPageFrom.MY_GAME) MapItemPageType.MY_GAME else MapItemPageType.MORE_GAME).type
                )) {
                // The route embeds mapId directly, so a null mapId would appear literally in the
                // path.
                navHostController.navigate("/map/MapDetail/${map.mapId}")
            }
            .padding(horizontal = 17.dp, vertical = 10.dp)
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ShImage(
            url = FileUrlUtil.joinUrl(map.icon ?: ""),
            modifier = Modifier
                .size(43.dp)
                .clip(RoundedCornerShape(7.dp)),
            contentScale = ContentScale.Crop,
            contentDescription = "游戏封面"
        )
        HorizontalSpace(17.dp)
        Column(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 gives the name all the width the badge leaves, so a long name is cut to
                // one ellipsized line and the badge keeps its size.
                Text(
                    text = map.name ?: "",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (map.updateMap) {
                    IconText(
                        icon = R.mipmap.icon_my_game_update,
                        text = "有更新",
                        fontSize = 8.sp,
                        color = color00FD9B,
                        direction = Direction.LEFT,
                        space = 2.dp
                    )
                }
            }
            VerticalSpace(4.dp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null duration counts as 0 hours. The "played" segment appears only when
                // recentlyPlayedTime is non-null, but it shows lastPlayTime, or nothing if that is
                // null.
                Text(
                    "${map.userPlayCount}场 · ${FormatUtils.formatHour(map.userGameDuration ?: 0L)}h${if (map.recentlyPlayedTime == null) "" else " · ${map.lastPlayTime ?: ""}玩过"}",
                    color = ZjmsPlatformTheme.colors.text5Color,
                    fontSize = 10.sp
                )
                FullScreenHorizontalSpace()
                Text(
                    "${map.userGrade}/${map.maxGrade}级",
                    color = colorAEAEAE,
                    fontSize = 10.sp
                )
            }
            VerticalSpace(4.dp)
            // Both values are shifted by one, and null grades default to 0 and 1. For example, 29
            // of 30 gives 30/31 ≈ 0.97, both null give 1/2 = 0.5, and 0 of 30 gives 1/31 ≈ 0.03,
            // so the bar is never fully empty.
            val progressValue = (((map.userGrade ?: 0) + 1) * 1f) / ((map.maxGrade ?: 1) + 1)
            // Gradient runs from the start of the bar to the current progress; its colors depend on the progress range
            val colors = arrayOf(
                0f to when {
                    // The bands use strict greater-than, so exactly 0.7 falls into the middle
                    // band. The preview's 0.97 uses the top band.
                    progressValue > 0.7f -> colorD562DC
                    progressValue > 0.3666666667f -> color5EBFB2
                    else -> colorC6F593
                },

                progressValue to when {
                    progressValue > 0.7f -> color9D44EF
                    progressValue > 0.3666666667f -> color0091FB
                    else -> color00D084
                }
            )
            
            // The stops are placed at 0 and at progressValue, so the end colour is reached at that
            // fraction of the gradient's width.
            val progressBrush = Brush.horizontalGradient(*colors)
            if (hasAnim) {
                GradientProgressWithAnim(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp),
                    progressValue = { progressValue },
                    gradientBrush = progressBrush,
                    progressBgColor = color303030,
                    cornerRadius = 2.dp
                )
            } else {
                GradientProgress(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp),
                    progressValue = { progressValue },
                    gradientBrush = progressBrush,
                    progressBgColor = color303030,
                    cornerRadius = 2.dp
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewMyGameItem() {
    // The sample has grade 29 of 30 and updateMap set to true, so the preview shows the update
    // badge and the highest colour band.
    MyGameItem(
        navHostController = rememberNavController(),
        MyGameItemPageFrom.MY_GAME, MyMapInfo(name = "游戏地图", userGrade = 29, maxGrade = 30, updateMap = true),
        hasAnim = false
    )
}

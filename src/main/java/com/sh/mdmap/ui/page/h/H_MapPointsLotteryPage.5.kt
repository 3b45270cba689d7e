package com.sh.mdmap.ui.page.h

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.svga.SVGAImageViewFromAssert
import com.sh.baseui.text.StrokeText
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.map.bean.MapLotteryPrize
import com.sh.mdmap.R
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/** 单个格子 Cell。
 *  - 中奖格子：1.0 → 1.25 → 1.0 放大 + 中奖气泡动画
 *  - 高亮格子：overlay `bg_map_points_lottery_panel_item_highlight`
 *  - 非中奖：仅海报图 + bg panel_item 边框
 */
@Composable
private fun H_LotteryCell(
    prize: MapLotteryPrize,
    isHighlight: Boolean,
    isWin: Boolean,
) {
    // 中奖后的放大动画：scale 1.0 → 1.25 → 1.0
    val winCellScale = remember { Animatable(1f) }
    var showBoom by remember { mutableStateOf(false) }

    // Keyed on isWin, so a change cancels any running scale animation and restarts from the
    // current value. The else branch also runs on first composition of a non-winning cell.
    LaunchedEffect(isWin) {
        if (isWin) {
            // 延时 60ms 后 scale 1→1.25，随后显示中奖气泡
            delay(60.milliseconds)
            // animateTo suspends, so the bubble only appears once scale-up ends, about 60 + 350 =
            // 410ms after isWin turns true.
            winCellScale.animateTo(1.25f, animationSpec = tween(350))
            // Stays true after the cell shrinks back; only isWin turning false hides the bubble.
            showBoom = true
            // 以 450ms 动画缩回原大小
            winCellScale.animateTo(1f, animationSpec = tween(450))
        } else {
            // Snaps instead of animating so a cell that stops winning drops back to 1.0 at once.
            winCellScale.snapTo(1f)
            showBoom = false
        }
    }

    Box(
        modifier = Modifier
            .size(57.dp)
            .graphicsLayer {
                // graphicsLayer scales only drawing, not layout, so the cell keeps its 57dp slot.
                // The bubble is a child and is scaled too.
                scaleX = winCellScale.value
                scaleY = winCellScale.value
            },
        contentAlignment = Alignment.Center,
    ) {
        // 奖品图
        ShImage(
            url = FileUrlUtil.joinUrl(prize.prizeImage),
            modifier = Modifier.size(48.dp),
            contentScale = ContentScale.Fit,
        )
        // bg panel item 边框
        Image(
            painter = painterResource(R.mipmap.bg_map_points_lottery_panel_item),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            contentScale = ContentScale.FillBounds,
        )
        // 奖品名称：白字 + 黑色 StrokeText
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 7.dp)
                .width(48.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            StrokeText(
                text = prize.prizeName.orEmpty(),
                fontSize = 8.sp,
                textColor = Color.White,
                strokeColor = Color.Black,
                strokeWidth = 1f.dp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // 高亮 / 中奖 frame overlay
        if (isHighlight || isWin) {
            // 57dp rather than 48dp, so the highlight frame extends past the item border.
            Image(
                painter = painterResource(R.mipmap.bg_map_points_lottery_panel_item_highlight),
                contentDescription = null,
                modifier = Modifier.size(57.dp),
                contentScale = ContentScale.FillBounds,
            )
        }
        // 奖励等级标识图（icon_map_loints_lottery_first_prize / first_accessit）
        val tagRes = when (prize.rewardLevel) {
            "1" -> R.mipmap.icon_map_loints_lottery_first_prize
            "2" -> R.mipmap.icon_map_loints_lottery_first_accessit
            else -> null
        }
        // Any other rewardLevel, including null, draws no tag.
        if (tagRes != null) {
            Image(
                painter = painterResource(tagRes),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 42.dp, height = 17.dp)
                    .padding(top = 4.dp)
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Fit,
            )
        }
        // 中奖气泡：120dp，居中叠加在格子上
        if (showBoom) {
            // requiredSize lets the 120dp animation overflow the 57dp cell while staying centred.
            // Declared last, so it draws above every other layer.
            SVGAImageViewFromAssert(
                fileName = "prize_drawing_highlights.svga",
                modifier = Modifier.requiredSize(120.dp),
                autoPlay = true,
            )
        }
    }
}

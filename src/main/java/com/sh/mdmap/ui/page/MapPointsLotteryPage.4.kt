package com.sh.mdmap.ui.page

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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

private const val LOOP_PANEL_SIZE = 84

// Prize tile: image, frame, optional highlight and reward badge, plus the win pop animation.
@Composable
private fun LotteryCell(
    prize: MapLotteryPrize,
    isHighlight: Boolean,
    isWin: Boolean
) {
    val winCellScale = remember { Animatable(1f) }
    val showBoom = remember { mutableStateOf(false) }
    // Keyed on isWin, so a change cancels any running pop. A loss snaps the scale back to 1 and
    // hides the burst right away.
    LaunchedEffect(isWin) {
        if (!isWin) {
            winCellScale.snapTo(1f)
            showBoom.value = false
            return@LaunchedEffect
        }
        delay(60.milliseconds)
        winCellScale.animateTo(1.25f, animationSpec = tween(350))
        // The burst starts at the peak of the pop and stays up after the shrink. Only a false
        // isWin clears it.
        showBoom.value = true
        winCellScale.animateTo(1f, animationSpec = tween(450))
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(LOOP_PANEL_SIZE.dp)
                .graphicsLayer {
                    scaleX = winCellScale.value
                    scaleY = winCellScale.value
                },
            contentAlignment = Alignment.Center
        ) {
            ShImage(
                FileUrlUtil.joinUrl(prize.prizeImage),
                modifier = Modifier.size(68.dp),
                contentScale = ContentScale.Fit
            )
            // Drawn after the prize image so the 68 dp frame sits on top of it.
            Image(
                painter = painterResource(R.mipmap.bg_map_points_lottery_panel_item),
                contentDescription = null,
                modifier = Modifier.size(68.dp),
                contentScale = ContentScale.FillBounds
            )
            if (isHighlight || isWin) {
                // Drawn at the full 84 dp rather than 68 dp, so the highlight rims the framed
                // image. A win always shows it.
                Image(
                    painter = painterResource(R.mipmap.bg_map_points_lottery_panel_item_highlight),
                    contentDescription = null,
                    modifier = Modifier.size(LOOP_PANEL_SIZE.dp),
                    contentScale = ContentScale.FillBounds
                )
            }
            // rewardLevel is compared as a string. Null or any other value means no badge.
            val rewardTag = when (prize.rewardLevel) {
                "1" -> R.mipmap.icon_map_loints_lottery_first_prize
                "2" -> R.mipmap.icon_map_loints_lottery_first_accessit
                else -> null
            }
            if (rewardTag != null) {
                Image(
                    painter = painterResource(rewardTag),
                    contentDescription = null,
                    modifier = Modifier
                        .size(width = 54.dp, height = 23.dp)
                        .padding(top = 7.dp)
                        .align(Alignment.TopCenter),
                    contentScale = ContentScale.Fit
                )
            }
            if (showBoom.value) {
                // requiredSize ignores the 84 dp Box constraints, so the 190 dp burst spills over
                // the neighbouring cells, centered on this tile.
                SVGAImageViewFromAssert(
                    assertFileName = "prize_drawing_highlights.svga",
                    modifier = Modifier.requiredSize(190.dp),
                    clearWhenDetached = true
                )
            }
        }

        Row(
            modifier = Modifier.width(68.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            StrokeText(
                text = prize.prizeName.orEmpty(),
                color = Color.White,
                fontSize = 11.sp,
                strokeColor = Color.Black,
                strokeWidth = 1.dp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

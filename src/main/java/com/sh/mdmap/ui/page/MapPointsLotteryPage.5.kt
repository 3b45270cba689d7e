package com.sh.mdmap.ui.page

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.svga.SVGAImageViewFromAssert
import com.sh.baseui.text.StrokeText
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.mdmap.R
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
private fun LotteryMagicCell(displayMagic: Int, nextGuaranteed: Boolean, magicBoost: Int = 0) {
    // Maps displayMagic to art tiers: 1–20 gives 0, 21–40 gives 1, up to 81–100 gives 4. Zero or
    // less also lands on 0 and values above 100 on 4. For example, 45 gives 44 / 20 = 2, so the
    // third asset is used.
    val segment = ((displayMagic - 1) / 20).coerceIn(0, 4)

    // 动画状态
    val boostAlpha = remember { Animatable(0f) }
    val boostOffsetY = remember { Animatable(0f) }
    val density = LocalDensity.current
    // Keyed on magicBoost, so the effect restarts only when the value changes. The same boost
    // given twice in a row does not replay, and a change mid-animation cancels the run in
    // progress.
    LaunchedEffect(magicBoost) {
        if (magicBoost > 0) {
            val startY = with(density) { 12.dp.toPx() }
            val endY = with(density) { -12.dp.toPx() }
            // Snap first so every run starts hidden and 12dp low, even after an interrupted run.
            boostAlpha.snapTo(0f)
            boostOffsetY.snapTo(startY)
            // Rise into place while fading in
            coroutineScope {
                launch { boostOffsetY.animateTo(0f) }
                launch { boostAlpha.animateTo(1f) }
            }
            delay(1000.milliseconds)
            // Keep rising while fading out
            coroutineScope {
                launch { boostOffsetY.animateTo(endY) }
                launch { boostAlpha.animateTo(0f) }
            }
        }else{
            boostAlpha.snapTo(0f)
            boostOffsetY.snapTo(0f)
        }
    }
    Box(
        Modifier.Companion.size(80.dp, 88.dp),
        contentAlignment = Alignment.Companion.Center
    ) {
        // requiredSize ignores the 80×88dp cell constraints, so the animation deliberately
        // overflows the cell.
        SVGAImageViewFromAssert("icon_lottery_magic_cell_${segment + 1}.svga",modifier = Modifier.requiredSize(
            121.dp,
            147.dp
        ).align(Alignment.Companion.Center).offset(0.dp, (-6).dp))
        if (magicBoost > 0) {
            // graphicsLayer moves and fades the badge only when drawn, so the animation never
            // shifts the layout.
            Box(
                Modifier.Companion
                    .align(Alignment.Companion.TopEnd)
                    .size(31.dp, 21.dp)
                    .offset(0.dp, 8.dp)
                    .graphicsLayer { alpha = boostAlpha.value; translationY = boostOffsetY.value },
                contentAlignment = Alignment.Companion.Center
            ) {
                val centerColor = Color(0xFFF6ECAC)
                Box(
                    modifier = Modifier.Companion.matchParentSize().drawBehind {
                        // Uses the smaller side so the glow fits the 21dp height of the 31×21dp
                        // badge.
                        val r = size.minDimension / 2f
                        drawCircle(
                            brush = Brush.Companion.radialGradient(
                                colors = listOf(
                                    centerColor.copy(alpha = 0.35f),
                                    centerColor.copy(alpha = 0f)
                                ), center = center, radius = r
                            ), radius = r, center = center
                        )
                    })
                Text(
                    "+$magicBoost",
                    color = centerColor,
                    fontSize = 16.sp,
                )
            }
        }
        Column(
            modifier = Modifier.Companion.fillMaxHeight(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Companion.CenterHorizontally
        ) {
            // Shows the raw value, which is not clamped the way segment is.
            StrokeText(
                "$displayMagic/100",
                fontSize = 12.sp,
                fontColor = Color.White,
                borderColor = Color.Black,
                borderSize = 1.dp
            )
            if (nextGuaranteed) {
                VerticalSpace(12.dp)
                Row(
                    Modifier.Companion
                        .height(15.dp)
                        .fillMaxWidth()
                        .paint(
                            painterResource(R.mipmap.bg_map_points_lottery_diwen),
                            contentScale = ContentScale.Companion.FillBounds
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Companion.CenterVertically
                ) {
                    Text(buildAnnotatedString {
                        append("下次抽必得")
                        withStyle(style = SpanStyle(color = Color(0xFFFCD650))) {
                            append("1等奖")
                        }
                    }, color = Color.White, fontSize = 9.sp)
                }
            } else {
                // Keeps the counter raised when the guarantee banner is absent.
                VerticalSpace(22.dp)
            }
        }
    }
}

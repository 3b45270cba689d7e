/*
 * Shows the lottery magic meter cell: an SVGA animation picked from the current magic value, a
 * value/100 counter, and an optional guaranteed-prize banner. When magicBoost is positive, a "+N"
 * badge fades in while rising into place, stays for one second, then floats up and fades out. Two
 * Animatables shared between a LaunchedEffect and the badge's graphicsLayer drive that motion.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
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
import androidx.compose.material.Text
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
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

@Composable
internal fun H_LotteryMagicCell(
    displayMagic: Int,
    nextGuaranteed: Boolean,
    magicBoost: Int = 0,
) {
    // Maps the value to one of five stages of 20 points each: 1..20 gives 0, 21..40 gives 1, and
    // 81..100 gives 4. A value of 0 gives (-1)/20 = 0, because integer division truncates toward
    // zero. Values above 100 are clamped to 4, so 150 still gives 4.
    val magicStageIndex = ((displayMagic - 1) / 20).coerceIn(0, 4)
    // 魔法奖励增加闪现动画相关
    val boostAlpha = remember { Animatable(0f) }
    // Vertical translation of the badge in pixels, where positive moves it down. It is read only
    // inside graphicsLayer, so animating it redraws the layer without recomposing.
    val boostRise = remember { Animatable(0f) }
    val density = LocalDensity.current

    // Keyed on magicBoost, so a new value cancels any running sequence and starts it again.
    // Setting the same value again does not replay the effect.
    LaunchedEffect(magicBoost) {
        if (magicBoost > 0) {
            // The badge enters from 12dp below its slot and leaves toward 12dp above it.
            // Converting with the current density keeps the motion the same physical size on every
            // screen.
            val riseDistance = with(density) { 12.dp.toPx() }
            val floatDistance = with(density) { -12.dp.toPx() }
            // Snapping first restarts the animation from a known state even if a previous sequence
            // was cut off midway.
            boostAlpha.snapTo(0f)
            boostRise.snapTo(riseDistance)
            // coroutineScope returns only after both children finish. This phase therefore lasts
            // 400ms: the 200ms fade-in ends while the rise is still running.
            coroutineScope {
                launch { boostRise.animateTo(0f, animationSpec = tween(400, easing = EaseOut)) }
                launch { boostAlpha.animateTo(1f, animationSpec = tween(200)) }
            }
            // Holds the badge fully visible at rest before the exit phase starts.
            delay(1000.milliseconds)
            coroutineScope {
                launch { boostRise.animateTo(floatDistance, animationSpec = tween(400, easing = EaseIn)) }
                launch { boostAlpha.animateTo(0f, animationSpec = tween(400)) }
            }
        } else {
            // A zero or negative boost resets both values, so a later boost never starts from a
            // half-faded position.
            boostAlpha.snapTo(0f)
            boostRise.snapTo(0f)
        }
    }

    Box(
        modifier = Modifier.size(65.dp, 57.dp),
        contentAlignment = Alignment.Center
    ) {
        // Stage index 0..4 becomes asset suffix 1..5. The requiredSize is larger than the 65x57dp
        // box, so the animation overflows its bounds.
        SVGAImageViewFromAssert(
            assertName = "icon_lottery_magic_cell_${magicStageIndex + 1}.svga",
            modifier = Modifier.requiredSize(76.dp, 96.dp).offset(y = -6.dp)
        )
        // 魔法奖励闪现
        if (magicBoost > 0) {
            // The badge is composed only while magicBoost is positive. Its alpha and offset come
            // from the effect above.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = 8.dp)
                    .size(26.dp, 16.dp)
                    .graphicsLayer {
                        alpha = boostAlpha.value
                        translationY = boostRise.value
                    },
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .drawBehind {
                            // With the 26x16dp badge, minDimension is 16dp, so the glow circle has
                            // a radius of 8dp. Its gradient fades from 45% alpha at the center to
                            // fully transparent at the edge.
                            val radius = size.minDimension / 2f
                            drawCircle(
                                brush = Brush.radialGradient(
                                    colors = listOf(
                                        Color(0xfff6ecac).copy(alpha = 0.45f),
                                        Color(0xfff6ecac).copy(alpha = 0f)
                                    ),
                                    center = center,
                                    radius = radius
                                ),
                                center = center,
                                radius = radius
                            )
                        }
                )
                Text(
                    text = "+$magicBoost",
                    color = Color(0xfff6ecac),
                    fontSize = 10.sp
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            StrokeText("$displayMagic/100", 10.sp, Color.White, Color.Black, 1.dp)
            // With nextGuaranteed, a 12dp banner appears below the counter after a 4dp gap.
            // Otherwise a 17dp spacer takes its place.
            if (nextGuaranteed) {
                VerticalSpace(4.dp)
                Row(
                    modifier = Modifier
                        .height(12.dp)
                        .fillMaxWidth()
                        .paint(
                            painterResource(R.mipmap.bg_map_points_lottery_diwen),
                            contentScale = ContentScale.FillBounds
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = buildAnnotatedString {
                            append("下次抽必得")
                            // Only the prize part of the banner text gets the yellow span, while
                            // the rest uses the white color set on Text.
                            withStyle(style = SpanStyle(Color(0xfffcd650))) {
                                append("1等奖")
                            }
                        },
                        color = Color.White,
                        fontSize = 8.sp
                    )
                }
            } else {
                VerticalSpace(17.dp)
            }
        }
    }
}



/*
 * Draws a horizontal rounded progress bar on a Compose Canvas: a track filling the whole canvas,
 * then a brush-filled bar reaching a fraction of the width. Both composables resolve their aliased
 * parameters and pass a remembered draw lambda to a Canvas drawn in an offscreen layer.
 * drawGradientProgress paints the track first and then the bar with SrcIn, so the bar appears only
 * where the track has alpha. The animated variant samples the progress lambda and tweens the drawn
 * value toward it over 2000 ms.
 */
package com.sh.baseui.progress

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun GradientProgress(
    progress: () -> Float = { 0f },
    modifier: Modifier = Modifier,
    trackColor: Color = Color.Transparent,
    progressColor: Brush = SolidColor(Color.Transparent),
    radius: Dp = 0.dp,
    progressValue: () -> Float = progress,
    backgroundColor: Color = trackColor,
    progressBgColor: Color = backgroundColor,
    brush: Brush = progressColor,
    color: Brush = brush,
    gradientBrush: Brush = color,
    cornerRadius: Dp = radius,
    corner: Dp = cornerRadius
) {
    // Only the last alias in each default chain is read, so an explicit progressValue overrides
    // progress, and corner overrides both cornerRadius and radius.
    val progress = progressValue
    val trackColor = progressBgColor
    val progressColor = gradientBrush
    val radius = corner
    // The progress lambda is called inside the draw, so state it reads should invalidate only
    // drawing, not this remember.
    val onDraw = remember<DrawScope.() -> Unit>(trackColor, radius, progress, progressColor) {
        {
            drawGradientProgress(
                trackColor = trackColor,
                radius = radius,
                progress = progress,
                progressColor = progressColor
            )
        }
    }
    // The offscreen layer makes SrcIn blend the bar against the track alone instead of against
    // whatever lies beneath the Canvas.
    Canvas(
        modifier = modifier.graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
        onDraw = onDraw
    )
}
@Composable
fun GradientProgressWithAnim(
    progress: () -> Float = { 0f },
    modifier: Modifier = Modifier,
    trackColor: Color = Color.Transparent,
    progressColor: Brush = SolidColor(Color.Transparent),
    radius: Dp = 0.dp,
    progressValue: () -> Float = progress,
    backgroundColor: Color = trackColor,
    progressBgColor: Color = backgroundColor,
    brush: Brush = progressColor,
    color: Brush = brush,
    gradientBrush: Brush = color,
    cornerRadius: Dp = radius,
    corner: Dp = cornerRadius
) {
    val progress = progressValue
    val trackColor = progressBgColor
    val progressColor = gradientBrush
    val radius = corner
    // Starting at 0 makes the first display animate up from an empty bar.
    var progressState by remember { mutableFloatStateOf(0f) }
    val animatedProgress = animateFloatAsState(
        targetValue = progressState,
        animationSpec = tween(2000),
        label = ""
    )
    // Keyed on the lambda instance, progress() is read once per new instance; state read inside an
    // unchanged lambda does not restart this effect.
    LaunchedEffect(progress) {
        progressState = progress()
    }
    // animatedProgress is the same State object on every recomposition, so this lambda is kept and
    // only the draw reruns as the value animates.
    val onDraw = remember<DrawScope.() -> Unit>(trackColor, radius, animatedProgress, progressColor) {
        {
            drawGradientProgress(
                trackColor = trackColor,
                radius = radius,
                progress = { animatedProgress.value },
                progressColor = progressColor
            )
        }
    }
    Canvas(
        modifier = modifier.graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
        onDraw = onDraw
    )
}

private fun DrawScope.drawGradientProgress(
    trackColor: Color = Color.Transparent,
    radius: Dp,
    progress: () -> Float = { 0f },
    progressColor: Brush = SolidColor(Color.Transparent),
) {
    val canvasSize = size
    val radiusPx = radius.toPx()
    drawRoundRect(
        color = trackColor,
        size = canvasSize,
        cornerRadius = CornerRadius(radiusPx)
    )
    val progressValue = progress()
    // At density 1 this is 5 px: a 150 px canvas at 0.3 gives a 50 px bar spanning -5 to 45, so
    // its right edge lands at exactly 30%.
    val smoothWidth = 5.dp.toPx() // 平滑宽度
    val boundedProgress = progressValue.coerceIn(0f, 1f)
    // At 1 the bar also overshoots the right edge by smoothWidth, so its rounded right end falls
    // outside and the track's corner shapes the fill instead.
    val barWidth = when {
        boundedProgress == 0f -> 0f
        boundedProgress == 1f -> canvasSize.width * boundedProgress + smoothWidth * 2
        else -> canvasSize.width * boundedProgress + smoothWidth
    }
    // Starting smoothWidth left of the canvas hides the bar's own left corner, so the visible left
    // end follows the track's rounding through SrcIn.
    drawRoundRect(
        brush = progressColor, // 进度条颜色
        topLeft = Offset(-smoothWidth, 0f),
        size = Size(barWidth, canvasSize.height),
        cornerRadius = CornerRadius(radiusPx),
        blendMode = BlendMode.SrcIn
    )
}

@Composable
fun Preview() {
    // Renders a 150×3 dp bar at 30% over a white track with 20 dp corners.
    GradientProgress(
        progress = { 0.3f },
        modifier = Modifier.size(150.dp, 3.dp),
        trackColor = Color.White,
        progressColor = Brush.horizontalGradient(
            0.0f to Color(0xFFC6F593),
            0.3f to Color(0xFF00D084),
            0.1f to Color(0xFF00D084),
            tileMode = TileMode.Decal
        ),
        radius = 20.dp
    )
}

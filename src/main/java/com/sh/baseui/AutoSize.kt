package com.sh.baseui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

private const val DESIGN_WIDTH_PORTRAIT = 375f
private const val DESIGN_WIDTH_LANDSCAPE = 812f

@Composable
fun AutoSize(
    designWidth:Float = DESIGN_WIDTH_PORTRAIT,
    width: Float = designWidth,
    content: @Composable () -> Unit,
) {
    val designWidth = width
    BoxWithConstraints {
        val maxW = constraints.maxWidth.toFloat()
        // Scale density so the design width spans the available width; callers pass the width of
        // their orientation's design (CommonUtil.designWidth: 812 in landscape, 375 in portrait).
        val density = maxW / designWidth
        // Keep the user's font scale so system text size settings still apply on top of the
        // rescaled density.
        val fontDensity = LocalDensity.current.fontScale
        CompositionLocalProvider(
            LocalDensity provides Density(density, fontDensity)
        ) {
            content()
        }
    }
}

/*
 * Provides a Compose Shape whose outline is a full-height rectangle covering only the horizontal
 * span between two fractions of the width.
 */
package com.sh.baseui.ratingbar

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * 按指定比例能够显示矩形的形状
 *
 * @property startFraction start比例
 * @property endFraction end比例
 */
class FractionalRectangleShape(private val startFraction: Float, private val endFraction: Float) :
    Shape {
    /**
     * The left edge is capped at width minus 1 and the right edge is floored at 1, so fractions of
     * 1 or 0 still leave a one-pixel band; for example, width 40 with fractions 0 to 0.5 gives
     * Rect(0, 0, 20, height).
     */
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ) = Outline.Rectangle(
        Rect(
            (startFraction * size.width).coerceAtMost(size.width - 1),
            0f,
            (endFraction * size.width).coerceAtLeast(1f),
            size.height
        )
    )
}

/*
 * Extends a Compose Path with a star centred in the given size. It starts at the top tip and then
 * alternates inner notches and outer tips around the centre before closing the shape. The same
 * path is returned, so calls can be chained.
 */
package com.sh.baseui.ratingbar

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path

/**
 * 构建一个表示星形的路径。
 *
 * @param size 星形的边界大小。
 * @param spikes 星形的尖角数量，默认为5。
 * @param outerRadiusFraction 尖角的外圆半径占边界较短边的比例，默认为0.5。
 * @param innerRadiusFraction 尖角的内圆半径占边界较短边的比例，默认为0.2。
 * @return 返回构建好的星形路径。
 */
fun Path.addStar(size: Size, spikes: Int = 5, outerRadiusFraction: Float = 0.5f, innerRadiusFraction: Float = 0.2f): Path {
    val shorterSide = size.minDimension
    val spikeAngle = 2 * Math.PI / spikes
    // Both radii scale the shorter side, so the star always fits the smaller dimension; with the
    // defaults, a 100x60 size gives tips 30 from the centre and notches 12 from it.
    val cornerRadius = shorterSide * outerRadiusFraction
    val insideCornerRadius = shorterSide * innerRadiusFraction
    val halfWidth = size.width / 2
    val halfHeight = size.height / 2
    // 从顶部（90°）开始，内外角交替各前进半个步长
    var cornerOffset = Math.PI / 2
    moveTo(halfWidth, halfHeight - cornerRadius)
    for (i in 1..spikes) {
        cornerOffset += spikeAngle / 2
        val inCornerX = halfWidth + insideCornerRadius * Math.cos(cornerOffset)
        // Sine is subtracted because screen y grows downward; for 100x100 with the defaults, the
        // first notch sits at 126° at about (38.2, 33.8).
        val inCornerY = halfHeight - insideCornerRadius * Math.sin(cornerOffset)
        lineTo(inCornerX.toFloat(), inCornerY.toFloat())
        cornerOffset += spikeAngle / 2
        val outCornerX = halfWidth + cornerRadius * Math.cos(cornerOffset)
        val outCornerY = halfHeight - cornerRadius * Math.sin(cornerOffset)
        lineTo(outCornerX.toFloat(), outCornerY.toFloat())
    }
    // After the loop the angle is 90° plus a full turn, so the last tip lands on the starting
    // point.
    close()
    return this
}

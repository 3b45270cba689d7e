/*
 * Draws small filled circular markers, such as badge dots. Point sizes, clips and fills a plain
 * box. PointWithNumber centres text on a filled background that starts at a minimum size and grows
 * with its content.
 */
package com.sh.baseui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun Point(
    modifier: Modifier = Modifier,
    size: Dp = 8.dp,
    color: Color = Color(0xFFE43333),
) {
    // The caller's modifier comes first. Clipping before background keeps the fill inside the
    // circle.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(color)
    )
}

@Composable
fun PointWithNumber(
    paddingValues: PaddingValues = PaddingValues(0.dp),
    minSize: DpSize,
    count: String = "0",
    contentSize: TextUnit = 7.sp,
    contentColor: Color = Color.White,
    color: Color = Color(0xFFE43333),

    ) {
    // CircleShape rounds corners by half the shorter side. When the text makes the box wider than
    // minSize, the badge becomes a pill, not an oval. Padding after background sits inside the
    // filled area and adds space around the text.
    Box(
        modifier = Modifier
            .defaultMinSize(minWidth = minSize.width, minHeight = minSize.height)
            .clip(CircleShape)
            .background(color)
            .padding(paddingValues),
        contentAlignment = Alignment.Center
    ) {
        Text(text = count, color = contentColor, fontSize = contentSize)
    }
}

@Preview
@Composable
private fun PreviewPoint() {
    Point(size = 16.dp)
}

package com.sh.bridge.ui.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A fixed vertical gap. Pages name the size in several ways (height, space, dp, h, heightDp,
 * value); each name passes its size on to the next, so whichever one a caller gives is the gap.
 */
@Composable
fun VerticalSpace(
    height: Dp = 0.dp,
    space: Dp = height,
    dp: Dp = space,
    h: Dp = dp,
    heightDp: Dp = h,
    value: Dp = heightDp
) {
    Spacer(modifier = Modifier.height(value))
}

@Composable
fun Dp.VerticalSpace() = VerticalSpace(height = this)

/**
 * A fixed horizontal gap, named the same several ways as [VerticalSpace] (width, space, w,
 * spacing, dp, value, size, widthDp).
 */
@Composable
fun HorizontalSpace(
    width: Dp = 0.dp,
    space: Dp = width,
    w: Dp = space,
    spacing: Dp = w,
    dp: Dp = spacing,
    value: Dp = dp,
    size: Dp = value,
    widthDp: Dp = size
) {
    Spacer(modifier = Modifier.width(widthDp))
}

@Composable
fun Dp.HorizontalSpace() = HorizontalSpace(width = this)

/**
 * Takes the width left over in the row, at least [minWidth].
 */
@Composable
fun RowScope.FullScreenHorizontalSpace(minWidth: Dp = 0.dp) {
    Spacer(modifier = Modifier.weight(1f).widthIn(min = minWidth))
}

/**
 * Takes the height left over in the column.
 */
@Composable
fun ColumnScope.FullScreenVerticalSpace(minHeight: Dp = 0.dp) {
    Spacer(modifier = Modifier.weight(1f).heightIn(min = minHeight))
}

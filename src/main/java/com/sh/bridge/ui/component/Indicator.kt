/*
 * Draws a 34dp by 3dp grey track with a green block one page's share wide, shifted along the track
 * to mark the current page; nothing is drawn when size is 1 or less.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.colorA6A6A7

/**
 * 横向指示器
 */
@Composable
fun HorizontalIndicator(current: Int, size: Int) {
    /** 块宽 */
    val blockWidth: Dp = 34.dp / size

    // A single page needs no indicator, so the whole track is skipped unless size exceeds 1.
    if (size > 1) {
        Box(modifier = Modifier
            .size(width = 34.dp, height = 3.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(colorA6A6A7),
            contentAlignment = Alignment.TopStart) {
            // Example: size 4 gives an 8.5dp block, and current 2 offsets it 17dp, covering the
            // third quarter of the track.
            Box(modifier = Modifier
                .width(blockWidth)
                .fillMaxHeight()
                .offset(x = blockWidth * current)
                .clip(RoundedCornerShape(2.dp))
                .background(color49A972)
            )
        }
    }
}

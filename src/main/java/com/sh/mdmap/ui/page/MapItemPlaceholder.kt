/*
 * Draws a static skeleton row for a map list: a rounded cover block and two text bars, all filled
 * with the same translucent white. It holds no data, no state and no click handling.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace

/**
 * Grey stand-in drawn while a paged map row is still loading; it has the same 56dp height, cover
 * size and padding as CommonMapItem, so the list does not jump when the real row arrives.
 */
@Composable
fun MapItemPlaceholder() {
    // White at 8% alpha, so the blocks tint whatever background the list draws instead of setting
    // their own colour.
    val placeholder = Color.White.copy(alpha = 0.08f)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpace(4.dp)
        // The cover block is 75 by 42dp with 7dp corners; with the 17dp padding and the 4dp spacer
        // it starts 21dp from the row's left edge.
        Row(
            modifier = Modifier
                .width(75.dp)
                .height(42.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(placeholder)
        ) {}
        HorizontalSpace(7.dp)
        // A title bar 120 by 12dp sits above a shorter bar 80 by 10dp, 8dp apart, which is 30dp of
        // height centred in the 56dp row.
        Column {
            Row(
                modifier = Modifier
                    .width(120.dp)
                    .height(12.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(placeholder)
            ) {}
            VerticalSpace(8.dp)
            Row(
                modifier = Modifier
                    .width(80.dp)
                    .height(10.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(placeholder)
            ) {}
        }
    }
}

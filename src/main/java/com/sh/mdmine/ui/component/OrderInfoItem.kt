/*
 * Lays out one label-and-value line: the title on the left fills the free width, then an optional
 * icon and the value sit at the right end.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.ColorAEAEAE

@Composable
fun OrderInfoItem(
    title: String,
    value: String,
    icon: Painter? = null,
    valueColor: Color = ColorAEAEAE
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f makes the title take whatever width the spacer, icon and value leave, pushing
        // them to the right edge.
        Text(title, modifier = Modifier.weight(1f), color = ColorAEAEAE,
            fontSize = 14.sp, fontWeight = FontWeight.Medium)
        HorizontalSpace(width = 16.dp)
        // With a null icon, the icon and its 4dp gap are skipped, so the value follows the 16dp
        // spacer directly.
        if (icon != null) {
            ShIcon(
                painter = icon,
                modifier = Modifier.size(15.dp)
            )
            HorizontalSpace(width = 4.dp)
        }
        // The value stays on one line and is cut with an ellipsis.
        Text(value, color = valueColor,
            fontSize = 14.sp, fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

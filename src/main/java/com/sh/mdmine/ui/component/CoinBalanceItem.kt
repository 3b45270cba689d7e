/*
 * Draws one coin balance as a small icon followed by its value in white medium-weight text, laid
 * out in a single row.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon

@Composable
fun CoinBalanceItem(
    icon: Painter,
    value: String
) {
    // Centering vertically keeps the 15dp-high icon aligned with the 14sp text line.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ShIcon(icon, Modifier.width(14.dp).height(15.dp))
        HorizontalSpace(8.dp)
        // The value is shown exactly as given, with no formatting, so callers must pass the
        // finished string.
        Text(
            text = value,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.Point
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ColorAEAEAE

// Draws an icon with an optional red dot at its top-end corner, above a title.
@Composable
private fun DiamondItem(
    modifier: Modifier = Modifier, title: String, icon: Int, iconSize: DpSize, showRedPoint: Boolean = false
) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // The Box wraps only the icon, so TopEnd refers to the icon's corner rather than the
        // title's.
        Box {
            Image(
                painter = painterResource(icon),
                modifier = Modifier.size(iconSize),
                contentDescription = title
            )
            if (showRedPoint) {
                // Offset moves only where the dot is drawn, not the Box's measured size, so the
                // dot sticks 7dp past the icon's end edge without widening the column or shifting
                // the title.
                Point(Modifier.align(Alignment.TopEnd).offset(x = 7.dp), 7.dp)
            }
        }
        VerticalSpace(6.dp)
        Text(text = title, color = ColorAEAEAE, fontSize = 12.sp)
    }
}

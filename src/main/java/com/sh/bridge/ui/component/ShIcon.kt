package com.sh.bridge.ui.component

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * The default Unspecified tint draws the painter in its own colours instead of the content colour
 * Icon applies otherwise.
 */
@Composable
fun ShIcon(
    painter: Painter,
    modifier: Modifier = Modifier,
    contentDescription: String = "",
    tint: Color = Color.Unspecified
) {
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        tint = tint
    )
}

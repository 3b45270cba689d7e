/*
 * Supplies the default look of a wheel picker's selector band, so a caller can change one setting,
 * such as the colour, and keep the rest.
 */
package com.sh.baseui.wheelpicker

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Look of the band behind a wheel's selected row; drawn only when enabled.
 */
data class SelectorProperties(
    val enabled: Boolean,
    val shape: Shape,
    val color: Color,
    val border: BorderStroke?,
)

object WheelPickerDefaults {
    /**
     * The defaults are: shown, rounded corners of 16 dp, white at 10% alpha and no border.
     */
    fun selectorProperties(
        enabled: Boolean = true,
        shape: Shape = RoundedCornerShape(16.dp),
        color: Color = Color.White.copy(alpha = 0.1f),
        border: BorderStroke? = null,
    ): SelectorProperties = SelectorProperties(enabled, shape, color, border)
}

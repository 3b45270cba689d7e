/*
 * Groups the Compose colors for page, text, card, tab, input and dialog surfaces into one
 * immutable palette value.
 */
package com.sh.bridge.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class, equal palettes compare equal, and copy() derives a variant by overriding only
 * chosen colors.
 */
data class ZjmsPlatformColors(
    val pageBackground: Color,
    val textPrimary: Color,
    val contentBackground: Color,
    val largeCardBackground: Color,
    val tagBackground: Color,
    val dialogBackgroundColor: Color,
    val textHint: Color,
    val editBackground: Color,
    val cursor: Color,
    val cardBackground: Color,
    val cardBackground2: Color,
    val line: Color,
    val line2: Color,
    val text1Color: Color,
    val text2Color: Color,
    val text3Color: Color,
    val text4Color: Color,
    val text5Color: Color,
    val searchTabTextColor: Color,
    val buttonDisableColor: Color,
    val textDisableColor: Color,
    val tabUnSelectTextColor: Color,
    val tabSelectedTextColor: Color,
    val tabIndicatorColor: Color,
    val tabTextColor: Color
)

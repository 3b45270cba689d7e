package com.sh.bridge.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The getter form of the theme colours, for callers that read them as `ColorKt.getColorXXXXXX()`
 * or `getColorXXXXXX()`; each returns the entry of Color.kt with the same hex digits.
 */
object ColorKt {
    fun getColor46B7B6(): Color = Color46B7B6
    fun getColor4482AE(): Color = Color4482AE
    fun getColor434343_80(): Color = Color434343_80
    fun getColor1C1F1A(): Color = Color1C1F1A
    fun getColor5EBF87(): Color = Color5EBF87
    fun getColor49A984(): Color = Color49A984
}

fun getColorAEAEAE(): Color = ColorAEAEAE
fun getColorC8A35C(): Color = ColorC8A35C
fun getColorFE6256(): Color = ColorFE6256

/**
 * Named design roles. The tertiary text colour is the third text level of the dark palette
 * (ZjmsPlatformColors.text3Color).
 */
object DesignTokens {
    object Colors {
        val colorTextTertiary: Color = ColorAEAEAE
    }
}

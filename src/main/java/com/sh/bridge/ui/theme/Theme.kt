/*
 * Defines a light and a dark palette and a composable theme that picks one. The theme provides
 * three things to its content: the chosen palette, a density whose font scale is fixed at 1.0, and
 * a context whose resources follow the chosen night mode. Code outside any provider reads the dark
 * palette by default.
 */
package com.sh.bridge.ui.theme

import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * Arguments are positional, so each color's role comes from its slot; the light and dark lists
 * must stay in the same order.
 */
val lightColors = ZjmsPlatformColors(
    Color.White,
    Color.Black,
    ColorF8F9F9,
    Color.White,
    Color.Black.copy(alpha = 0.05f),
    Color303030,
    ColorAEAEAE,
    Color.Black.copy(alpha = 0.05f),
    Color.Black,
    ColorF3F3F3,
    Color.Black.copy(alpha = 0.05f),
    Color.Black.copy(alpha = 0.05f),
    Color.Black.copy(alpha = 0.1f),
    Color2A2A2A,
    Color515151,
    Color515151,
    Color.Black,
    Color5B5B5B,
    Color49A984,
    ColorABABAB,
    ColorAEAEAE,
    ColorAEAEAE,
    Color49A972,
    Color49A972,
    Color49A972
)
val darkColors = ZjmsPlatformColors(
    Color1E2223,
    Color.White,
    Color1E2223,
    Color.White.copy(alpha = 0.02f),
    Color.White.copy(alpha = 0.05f),
    Color303030,
    Color777777,
    Color.White.copy(alpha = 0.05f),
    Color.White,
    Color303030,
    Color.White.copy(alpha = 0.05f),
    Color.White.copy(alpha = 0.05f),
    Color.White.copy(alpha = 0.1f),
    Color.White,
    ColorA4A4A5,
    ColorAEAEAE,
    Color.White,
    ColorAEAEAE,
    Color.White,
    Color777777,
    ColorAEAEAE,
    ColorAEAEAE,
    Color49A972,
    Color49A972,
    Color49A972
)

/**
 * A static local, so a changed palette recomposes the whole provided subtree instead of only its
 * readers.
 */
val LocalZjmsPlatformColors = staticCompositionLocalOf<ZjmsPlatformColors> { darkColors }
@get:JvmName("localZjmsPlatformColorsOf")
internal val localZjmsPlatformColors = LocalZjmsPlatformColors

@Composable
fun ZjmsPlatformTheme(
    darkTheme: Boolean = true,
    content: @Composable () -> Unit
) {
    val colors = if (darkTheme) darkColors else lightColors
    
    // 强制密度缩放为1.0，禁止跟随系统字体缩放
    val originalDensity = LocalDensity.current
    // The screen density is kept and only the font scale is pinned, so sp sizes render like dp
    // regardless of the system text setting.
    val fixedDensity = Density(
        density = originalDensity.density,
        fontScale = 1.0f // 强制字体缩放为1.0，不跟随系统
    )
    
    // 使用自定义Context覆盖系统配置
    // 使用 remember 缓存 Context，避免每次重组都重新创建
    val themeAwareContext = rememberThemeAwareContext(darkTheme)
    CompositionLocalProvider(
        LocalContext provides themeAwareContext,
        LocalDensity provides fixedDensity,
        LocalZjmsPlatformColors provides colors
    ) {
        content()
    }
}

@Composable
fun rememberThemeAwareContext(isDarkTheme: Boolean): Context {
    val currentContext = LocalContext.current
    // A new wrapper is built only when the parent context or the flag changes.
    return remember(currentContext, isDarkTheme) {
        ThemeAwareContext(currentContext, isDarkTheme)
    }
}

// 扩展函数，用于设置 uiMode 的 night 标志
internal fun Configuration.setNightMode(isNight: Boolean) {
    uiMode = if (isNight) {
        // Clearing the night bits with the inverted mask keeps other uiMode bits, such as the UI
        // type, intact.
        Configuration.UI_MODE_NIGHT_YES or (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
    } else {
        Configuration.UI_MODE_NIGHT_NO or (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
    }
}

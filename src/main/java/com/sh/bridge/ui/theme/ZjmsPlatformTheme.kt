/*
 * Gives composable code the palette held in localZjmsPlatformColors for the current composition,
 * through a read-only composable getter.
 */
package com.sh.bridge.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object ZjmsPlatformTheme {
    val colors: ZjmsPlatformColors
        @Composable
        @ReadOnlyComposable
        get() = localZjmsPlatformColors.current
}

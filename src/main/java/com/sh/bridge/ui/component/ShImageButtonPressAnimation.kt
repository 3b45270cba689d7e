/*
 * Dims a pressed element by setting a shared alpha state to the press alpha while the pointer is
 * down.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableFloatState

internal suspend fun PressGestureScope.awaitPressAlpha(
    pressAlpha: Float,
    pressAlphaState: MutableFloatState
) {
    pressAlphaState.floatValue = pressAlpha
    try {
        awaitRelease()
    } finally {
        // Runs in finally so full alpha returns even when the press is cancelled and awaitRelease
        // throws.
        pressAlphaState.floatValue = 1f
    }
}

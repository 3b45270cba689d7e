/*
 * Draws a tappable icon that dims while pressed. A tap detector sets a shared alpha state to
 * pressAlpha when a press starts and resets it to 1.0 when the press ends. The icon reads that
 * state, so it recomposes at the new alpha, and onClick runs only on a completed tap.
 */
package com.sh.baseui.button

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput

@Composable
fun IconButton(
    painter: Painter,
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    contentDescription: String? = null,
    pressAlpha: Float = 0.6f,
    onClick: () -> Unit
) {
    val pressAlphaState = remember {
        mutableFloatStateOf(1.0f)
    }


    // Keying remember on pressAlpha and onClick keeps the handler the same instance across
    // recompositions until one of them changes.
    Box(modifier = modifier.pointerInput(Unit,  remember (pressAlpha, onClick) {
        PointerInputEventHandler {
            detectTapGestures (
                onPress = {
                    pressAlphaState.floatValue = pressAlpha
                    try {
                        awaitRelease()
                    } finally {
                        // Running this in finally restores full opacity on release and also on a
                        // cancelled gesture, so the icon never stays dimmed.
                        pressAlphaState.floatValue = 1.0f
                    }
                },
                onTap = {
                   onClick()
                }
            )
        }
    }), contentAlignment = Alignment.Center) {
        Icon(
            painter,
            contentDescription = contentDescription,
            modifier = iconModifier.alpha(pressAlphaState.floatValue),
            tint = tint
        )
    }
}

/*
 * Plays a single Y-axis flip from front to back content when first composed. A remembered flag is
 * set true by a launched effect, which moves the animated rotation from 0 to -180 degrees. The
 * outer graphics layer applies that rotation, and the content swaps at the -90 degree midpoint.
 */
package com.sh.baseui.flipcard

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

@Composable
fun FlipCard(
    front: @Composable () -> Unit,
    back: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    animationSpec: AnimationSpec<Float> = tween(1000),
) {
    // Starting false gives the animation a 0 start value, so setting it true later produces a
    // visible tween instead of a jump.
    var isFlipped by remember { mutableStateOf(false) }
    val rotation by animateFloatAsState(
        targetValue = if (isFlipped) -180f else 0f,
        animationSpec = animationSpec,
        label = "",
    )
    // Start the flip once, on first composition.
    LaunchedEffect(Unit) {
        isFlipped = true
    }
    Box(
        modifier =
            modifier.graphicsLayer {
                rotationY = rotation
                // Scaling camera distance by density keeps the perspective similar across screens
                // and limits distortion when the card is edge-on.
                cameraDistance = 12f * density
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Past the halfway point the back side faces the viewer.
        if (rotation > -90f) {
            // For example, at -60 the front is drawn, and at -120 the back is drawn.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                front()
            }
        } else {
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        // Counter-rotate so the back content isn't mirrored.
                        .graphicsLayer {
                            rotationY = -180f
                        },
                contentAlignment = Alignment.Center,
            ) {
                back()
            }
        }
    }
}

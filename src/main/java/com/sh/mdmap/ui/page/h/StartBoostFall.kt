/*
 * Moves the boost animatable to endY over 500 ms while its alpha fades out in parallel.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun startBoostFall(
    scope: CoroutineScope,
    boostRise: Animatable<Float, AnimationVector1D>,
    endY: Float,
    boostAlpha: Animatable<Float, AnimationVector1D>
) {
    // Launched rather than awaited, so the fade runs alongside the move; the caller resumes when
    // the move ends.
    scope.launch { animateBoostAlphaOut(boostAlpha) }
    boostRise.animateTo(
        targetValue = endY,
        animationSpec = tween(durationMillis = 500, delayMillis = 0)
    )
}

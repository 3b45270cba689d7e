/*
 * Moves the boost animatable to 0f over 500 ms while a launched coroutine fades its alpha in.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationResult
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun startBoostRise(
    scope: CoroutineScope,
    boostRise: Animatable<Float, AnimationVector1D>,
    boostAlpha: Animatable<Float, AnimationVector1D>
): AnimationResult<Float, AnimationVector1D> {
    scope.launch { animateBoostAlphaIn(boostAlpha) }
    // The returned AnimationResult's endReason is Finished or BoundReached; if another animateTo
    // interrupts this one, this call throws CancellationException instead.
    return boostRise.animateTo(
        targetValue = 0f,
        animationSpec = tween(durationMillis = 500, delayMillis = 0)
    )
}

/*
 * Suspends while the given animatable moves from its current value to 0f over a 500 ms tween,
 * reversing animateBoostAlphaIn.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateBoostAlphaOut(boostAlpha: Animatable<Float, AnimationVector1D>) {
    boostAlpha.animateTo(
        targetValue = 0f,
        animationSpec = tween(durationMillis = 500, delayMillis = 0)
    )
}

/*
 * Plays the boost's return: the alpha tween runs in a coroutine launched on the caller's scope
 * while the caller suspends on the rise, so both run together for 500 ms.
 */
package com.sh.mdmap.ui.page

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationResult
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BoostRiseAnimation(private val boostRise: Animatable<Float, AnimationVector1D>,
                         private val boostAlpha: Animatable<Float, AnimationVector1D>,
) {
    // Fades the boost in while it rises back to its base position.
    suspend operator fun invoke(scope: CoroutineScope): AnimationResult<Float, AnimationVector1D> {
        scope.launch {
            boostAlpha.animateTo(1f, tween(500))
        }
        // Only the rise's result is returned; the launched alpha coroutine is not awaited.
        return boostRise.animateTo(0f, tween(500))
    }
}

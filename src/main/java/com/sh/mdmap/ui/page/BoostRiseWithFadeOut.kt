/*
 * Reverse of BoostRiseAnimation: launches the fade to 0 on the given scope, then suspends on the
 * move to endY, both over 500 ms.
 */
package com.sh.mdmap.ui.page

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BoostRiseWithFadeOut(private val boostRise: Animatable<Float, AnimationVector1D>,
                           private val endY: Float,
                           private val boostAlpha: Animatable<Float, AnimationVector1D>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            boostAlpha.animateTo(0f, tween(500))
        }
        // The call returns when the move finishes, without waiting on the fade.
        boostRise.animateTo(endY, tween(500))
    }
}

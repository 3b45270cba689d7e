/*
 * Plays a short pulse on a scale animation, then replaces the current screen with the main page
 * and calls ExternalDeepLinkRouter.consumePending.
 */
package com.sh.zjmsplatform.ui.page.h

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.navigation.NavHostController

import com.sh.bridge.router.ExternalDeepLinkRouter

internal suspend fun scaleAndNavigate(
    scaleAnim: Animatable<Float, AnimationVector1D>,
    navHostController: NavHostController
) {
    // Scale up
    scaleAnim.animateTo(1.1f, tween(100, 0))
    // Scale down
    scaleAnim.animateTo(1f, tween(100, 0))
    
    // Navigate back to the main page
    navHostController.popBackStack()
    // Each animateTo suspends until its 100 ms step ends, so navigation starts only after the 200
    // ms pulse. popBackStack removes the current destination first.
    navHostController.navigate("/main/H_MainPage")

    ExternalDeepLinkRouter.consumePending()
}

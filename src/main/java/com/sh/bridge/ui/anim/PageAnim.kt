/*
 * Supplies the enter and exit transitions for page navigation, which change with screen
 * orientation. In landscape each page fades in 100 ms. Otherwise it slides horizontally in 200 ms:
 * new pages enter from the right and push the old page to the left, and going back reverses both
 * directions.
 */
package com.sh.bridge.ui.anim

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween

import com.sh.core.utils.CommonUtil

fun enterAnim(): EnterTransition {
    return if (CommonUtil.isLandscape()) fadeIn(animationSpec = tween(100))
    else slideInHorizontally(animationSpec = tween(200)) { width -> width }
}

fun popEnterAnim(): EnterTransition {
    return if (CommonUtil.isLandscape()) fadeIn(animationSpec = tween(100))
    else slideInHorizontally(animationSpec = tween(200)) { width -> -width }
}

fun exitAnim(): ExitTransition {
    return if (CommonUtil.isLandscape()) fadeOut(animationSpec = tween(100))
    else slideOutHorizontally(animationSpec = tween(200)) { width -> -width }
}

fun popExitAnim(): ExitTransition {
    return if (CommonUtil.isLandscape()) fadeOut(animationSpec = tween(100))
    else slideOutHorizontally(animationSpec = tween(200)) { width -> width }
}

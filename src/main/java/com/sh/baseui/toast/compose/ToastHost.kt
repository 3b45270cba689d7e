/*
 * Draws ToastManager's current message centered over the full screen, fading in and out over 500
 * ms. Reading toastMessage.value makes each show or clear recompose it, and leaving composition
 * calls dismiss.
 */
package com.sh.baseui.toast.compose

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun ToastHost() {
    val toast= ToastManager.toastMessage.value
    Log.d("TAG","重组=====")

    DisposableEffect(Unit) {
        onDispose {
            ToastManager.dismiss()
        }
    }

    AnimatedVisibility(
        visible = toast!= null,
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(500))
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // During the fade-out the message is already null, so the renderer is called with
            // null; with no registered renderer nothing is drawn.
            ToastManager.content?.Content(toast)
        }
    }
}

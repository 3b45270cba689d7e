/*
 * Renders Compose content inside a ComposeView hosted in a FrameLayout, so it can be drawn into a
 * Bitmap on demand. A caller sets the shared CaptureState flag with capture(). AndroidView's
 * update then attaches a one-shot draw listener. After the next draw with a non-zero width, the
 * listener snapshots the FrameLayout, resets the flag with captureComplete() and hands the bitmap
 * to the callback.
 */
package com.sh.mutimedia.ui.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The flag is read inside AndroidView's update, so setting it reruns update and starts a snapshot.
 */
fun MutableState<CaptureState>.capture() {
    value = value.copy(capture = true)
}

/**
 * Reset after each snapshot so the next capture() is a real state change that triggers update
 * again.
 */
internal fun MutableState<CaptureState>.captureComplete() {
    value = value.copy(capture = false)
}

/**
 * Remember the capture controller
 */
@Composable
fun rememberCaptureController(): MutableState<CaptureState> {
    return remember { mutableStateOf(CaptureState()) }
}

/**
 * Captures the content as a Bitmap and passes it to onSaveBitmap
 *
 */
@Composable
fun ComposeCapture(
    captureController: MutableState<CaptureState> = rememberCaptureController(),
    onCaptured: ((Bitmap) -> Unit),
    content: @Composable () -> Unit
) {
    val bounds: MutableState<Rect?> = remember { mutableStateOf(null) }
    CaptureView(captureController, bounds, onCaptured, content)
}

@Composable
private fun CaptureView(
    captureState: MutableState<CaptureState>,
    bounds: MutableState<Rect?>,
    onSaveBitmap: ((Bitmap) -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current


    // Holding content in updated state lets the remembered ComposeView show the latest lambda
    // without being recreated.
    val currentContent = rememberUpdatedState(content)
    // Built once and remembered, so the same view is hosted and captured across recompositions.
    val composeView = remember {
        ComposeView(context).apply {
            setContent {
                currentContent.value()
            }
        }
    }
    // Remembered per composeView, so the FrameLayout always wraps that single instance.
    val factory: (Context) -> FrameLayout = remember(composeView) {
        { ctx ->
            FrameLayout(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                addView(
                    composeView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }
    }

    val update: (FrameLayout) -> Unit = remember(captureState, composeView, onSaveBitmap) {
        {
            // Update also reruns when its other inputs change; only a pending request attaches a
            // listener.
            if (captureState.value.capture) {
                drawListener(composeView, it, captureState, onSaveBitmap)
            }
        }
    }


    AndroidView(factory = factory, update = update)
}

private fun drawListener(
    composeView: View,
    viewGroup: ViewGroup,
    captureController: MutableState<CaptureState>,
    onSaveBitmap: ((Bitmap) -> Unit)? = null
) {
    val onDrawListener = object : ViewTreeObserver.OnDrawListener {

        // Guards against scheduling a second snapshot, since onDraw can fire again before the
        // posted removal runs.
        var remove = false

        override fun onDraw() {
            // A zero width means the view is not laid out yet, and a bitmap of that size could not
            // be created.
            if (composeView.width > 0 && !remove) {

                remove = true

                // Posted because an OnDrawListener cannot be removed while onDraw is being
                // dispatched.
                composeView.post {
                    val bitmap = getViewGroupBitmap(viewGroup)
                    // Cleared before the callback, so a capture() made inside onSaveBitmap starts
                    // a fresh snapshot.
                    captureController.captureComplete()
                    onSaveBitmap?.invoke(bitmap)
                    composeView.viewTreeObserver.removeOnDrawListener(this)
                }
            }
        }
    }

    composeView.viewTreeObserver.addOnDrawListener(onDrawListener)
}

internal fun getViewGroupBitmap(view: ViewGroup): Bitmap {
    // ARGB_8888 takes 4 bytes per pixel, so 1080x1920 needs about 8.3 MB; drawing the group
    // includes all its children.
    val b = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(b))
    return b
}

/*
 * Detects multi-finger pan, zoom and rotation inside a Compose pointer input scope and reports
 * them through a callback. Each gesture starts at the first down. Changes are then added up until
 * the combined motion passes the touch slop. From then on, each pointer event's own centroid, pan,
 * zoom and rotation deltas go to onGesture. The callback's Boolean decides whether moved pointer
 * changes get consumed. The gesture ends once any change arrives already consumed or no pointer is
 * still pressed.
 */
package com.sh.core.ktx

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.util.fastAny
import androidx.compose.ui.util.fastForEach
import kotlin.math.abs

suspend fun PointerInputScope.detectCustomTransformGestures(
    panZoomLock: Boolean = false,
    onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Boolean
) {
    awaitEachGesture {
        var rotation = 0f
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        val touchSlop = viewConfiguration.touchSlop
        var lockedToPanZoom = false

        // requireUnconsumed = false lets the gesture begin even when another handler has already
        // consumed the down event.
        awaitFirstDown(requireUnconsumed = false)
        do {
            val event = awaitPointerEvent()
            // A change consumed by another handler cancels this gesture: nothing is reported for
            // this event and the loop exits after it.
            val canceled = event.changes.fastAny {
                it.isConsumed
            }
            if (!canceled) {
                val zoomChange = event.calculateZoom()
                val rotationChange = event.calculateRotation()
                val panChange = event.calculatePan()

                if (!pastTouchSlop) {
                    zoom *= zoomChange
                    rotation += rotationChange
                    pan += panChange

                    val centroidSize = event.calculateCentroidSize(useCurrent = false)
                    val zoomMotion = abs(1 - zoom) * centroidSize
                    // Rotation in degrees becomes arc length at the centroid radius so it can be
                    // compared with the slop in pixels. For example, 10° at a centroid size of 100
                    // px gives about 17.5 px, while an accumulated zoom of 1.1 at the same size
                    // gives 10 px.
                    val rotationMotion = abs(rotation * kotlin.math.PI.toFloat() * centroidSize / 180f)
                    val panMotion = pan.getDistance()

                    if (zoomMotion > touchSlop ||
                        rotationMotion > touchSlop ||
                        panMotion > touchSlop
                    ) {
                        pastTouchSlop = true
                        // This is decided once per gesture. With panZoomLock, a gesture whose
                        // rotation stayed under the slop when it crossed the threshold reports
                        // rotation as 0 until all pointers lift.
                        lockedToPanZoom = panZoomLock && rotationMotion < touchSlop
                    }
                }

                if (pastTouchSlop) {
                    val centroid = event.calculateCentroid(useCurrent = false)
                    val effectiveRotation = if (lockedToPanZoom) 0f else rotationChange
                    val consumedByUser = if (
                        effectiveRotation != 0f ||
                        zoomChange != 1f ||
                        panChange != Offset.Zero
                    ) {
                        onGesture(centroid, panChange, zoomChange, effectiveRotation)
                    } else {
                        // 没有任何变换时，直接视为已消费
                        true
                    }
                    // Only changes that moved are consumed. Before the slop is passed, or when
                    // onGesture returns false, other handlers still see them.
                    if (consumedByUser) {
                        event.changes.fastForEach {
                            if (it.positionChanged()) {
                                it.consume()
                            }
                        }
                    }
                }
            }
        } while (!canceled && event.changes.fastAny { it.pressed })
    }
}

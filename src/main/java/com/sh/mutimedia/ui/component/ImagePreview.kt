/*
 * Shows a zoomable, pannable image loaded by Coil, with animated-image decoding, sized so its
 * width fills the screen. Three states drive it: scale, the base scale iScale set when loading
 * succeeds, and the translation offset. Pinch, drag and double-tap handlers write these states. A
 * graphicsLayer applies them and eases scale back into the range iScale to five times iScale,
 * while calOffset keeps the translation inside the bounds; a single tap calls onBack.
 */
package com.sh.mutimedia.ui.component

import android.content.Context
import android.os.Build
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.sh.baseui.utils.DimenUtils
import com.sh.core.ktx.detectCustomTransformGestures
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A value of zero for containerHeight, boundsWidth or boundsHeight means the screen height or
 * width is used instead; heightOffsetPx shifts the allowed vertical range, as calOffset shows.
 */
@Composable
fun ImagePreview(
    context: Context,
    path: Any,
    modifier: Modifier = Modifier,
    containerHeight: Float = 0f,
    boundsWidth: Float = 0f, // 限制范围宽
    boundsHeight: Float = 0f, // 限制范围高
    heightOffsetPx: Float = 0f,
    onBack: () -> Unit
) {
    val scale = remember {
        mutableStateOf(1f)
    }
    // Base scale that fits the image width to the screen; every zoom limit is a multiple of it,
    // and unlike scale it is kept across saved-state restore.
    val iScale = rememberSaveable {
        mutableStateOf(scale.value)
    }
    // Offset is not stored directly, so it is saved as a map of its x and y floats, and a missing
    // entry restores as 0.
    val offset = rememberSaveable(stateSaver = mapSaver(
        save = {
            mapOf(
                "x" to it.x,
                "y" to it.y
            )
        },
        restore = {
            Offset(
                it["x"] as? Float ?: 0f,
                it["y"] as? Float ?: 0f
            )
        }
    )) {
        mutableStateOf(Offset.Zero)
    }
    // Set by the graphicsLayer block to the laid-out image size; while it is still Unspecified,
    // calOffset returns Offset.Zero.
    var imgSize = Size.Unspecified
    // Set while one of the easing loops runs, so that a second loop is not started on top of it.
    var startJob = false
    val screenSize = DimenUtils.getScreenSize(context)
    val w = screenSize.x
    val h = screenSize.y
    val scope = rememberCoroutineScope()
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        val imageLoader = ImageLoader.Builder(context)
            .components {
                // From Android P onward animated images are decoded through ImageDecoder; older
                // versions use the GIF decoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
        val imageRequest = ImageRequest.Builder(context)
            .data(path).apply {
                allowHardware(false)
                crossfade(true)
                // The path string is the memory cache key for both the image and its placeholder.
                placeholderMemoryCacheKey(path.toString())
                memoryCacheKey(path.toString())
            }.build()
        val mod = Modifier.graphicsLayer {
            imgSize = size
            scaleX = scale.value
            scaleY = scale.value
            translationX = offset.value.x
            translationY = offset.value.y
            // 小于原图后让其回到原图位置
            if (scale.value < iScale.value && !startJob) {
                // Eases scale up to iScale in 100 equal steps about 1 ms apart; for example,
                // iScale 1 and scale 0.7 give a step of 0.003.
                scope.launch {
                    startJob = true
                    val s = (iScale.value - scale.value) / 100
                    for (i in 0..99) {
                        delay(1)
                        scale.value += s
                        if (i == 99) startJob = false
                    }
                }
            }
            // 大于5.0倍原图后让其将回到5.0倍位置
            if (scale.value > iScale.value * 5f && !startJob) {
                // Eases a scale above five times iScale back down to that ceiling in 100 equal
                // steps.
                scope.launch {
                    startJob = true
                    val s = (scale.value - iScale.value * 5f) / 100
                    for (i in 0..99) {
                        delay(1)
                        scale.value -= s
                        if (i == 99) startJob = false
                    }
                }
            }
            // Each run of this layer block also schedules a hard clamp 120 ms later, so scale ends
            // between iScale and five times iScale even when the easing was skipped.
            scope.launch {
                // 延迟后把scale限制在原图到5.0倍之间
                delay(120)
                if (scale.value < iScale.value) scale.value = iScale.value
                if (scale.value > iScale.value * 5f) scale.value = iScale.value * 5f
            }
        }
        AsyncImage(
            model = imageRequest,
            contentDescription = "",
            imageLoader = imageLoader,
            modifier = mod.pointerInput("transform") {
                // 拖动和放大
                detectCustomTransformGestures { _, pan, zoom, _ ->
                    var isPassBorder = false
                    // During a pinch the scale may go past its resting range, down to 0.7 times
                    // iScale and up to 6.5 times iScale (5 × 1.3); the layer block then pulls it
                    // back.
                    scale.value = (scale.value * zoom).coerceAtLeast(iScale.value * .7f)
                    scale.value = if (scale.value > iScale.value * 5f * 1.3f) {
                        iScale.value * 5f * 1.3f
                    } else {
                        scale.value
                    }
                    // The pan is added to the current offset and clamped for the new scale.
                    offset.value = calOffset(
                        imgSize,
                        if (boundsWidth == 0f) w.toFloat() else boundsWidth,
                        if (boundsHeight == 0f) h.toFloat() else boundsHeight,
                        heightOffsetPx,
                        scale.value,
                        offset.value + pan
                    ) {
                        // calOffset passes true when the horizontal overshoot is positive and
                        // larger than the vertical one; the lambda returns the negation of that to
                        // the gesture detector.
                        isPassBorder = !it // 校正offset
                    }
                    isPassBorder
                }
            }.pointerInput("tap") {
                // A double tap toggles between twice the base scale and the base scale. When
                // zooming in, the vector from the tap point to the image centre at base scale is
                // doubled and clamped by calOffset; when zooming out, the offset resets to zero.
                detectTapGestures(onDoubleTap = { tapOffset ->
                    // 放大2倍
                    val imgOffset =
                        offset.value + Offset(
                            imgSize.width * iScale.value / 2,
                            imgSize.height * iScale.value / 2
                        ) - tapOffset
                    scale.value =
                        if (scale.value <= iScale.value) {
                            iScale.value * 2f
                        } else iScale.value
                    offset.value = if (scale.value <= iScale.value) {
                        Offset.Zero
                    } else {
                        calOffset(
                            imgSize,
                            if (boundsWidth == 0f) w.toFloat() else boundsWidth,
                            if (boundsHeight == 0f) h.toFloat() else boundsHeight,
                            heightOffsetPx,
                            scale.value,
                            imgOffset * 2f
                        )
                    }
                }, onTap = {
                    onBack.invoke()
                })
            },
            transform = {
                if (it is AsyncImagePainter.State.Success) {
                    // Fits the image width to the screen: a 540 px wide image on a 1080 px screen
                    // gets scale 2.
                    scale.value =
                        w.toFloat() / it.result.drawable.intrinsicWidth
                    iScale.value = scale.value
                    // 图片高大于容器高时居中显示
                    if (it.result.drawable.intrinsicHeight * iScale.value > if (containerHeight == 0f) h.toFloat() else containerHeight) {
                        // When the scaled image is taller than the container, the offset moves it
                        // down by half the excess; for example, 1200 px high at scale 2 in a 1920
                        // px container gives y = 240.
                        offset.value = offset.value.copy(
                            y = (it.result.drawable.intrinsicHeight * iScale.value -
                                    if (containerHeight == 0f) h.toFloat() else containerHeight) / 2f
                        )
                    }
                }
                it
            },
            contentScale = ContentScale.Fit
        )
    }
}

// 把偏移限制在边界内，isInvalid 回调水平越界是否大于垂直越界
private fun calOffset(
    imgSize: Size,
    boundsWidth: Float,
    boundsHeight: Float,
    boundsCenterOffsetY: Float,
    scale: Float,
    offsetChanged: Offset,
    isInvalid: (Boolean) -> Unit = {}
): Offset {
    if (imgSize == Size.Unspecified) return Offset.Zero
    // Half of how far the scaled image exceeds the bounds on each axis, or 0 when it fits, so an
    // image narrower than the bounds cannot move sideways.
    val maxX =
        ((imgSize.width * scale - boundsWidth) / 2f)
            .coerceAtLeast(0f)
    val maxY =
        ((imgSize.height * scale - boundsHeight) / 2f)
            .coerceAtLeast(0f)
    val asX = abs(offsetChanged.x) - maxX
    // boundsCenterOffsetY shifts the vertical range, so y runs from -(maxY - boundsCenterOffsetY)
    // to maxY + boundsCenterOffsetY. For example, a 1000x2000 image at scale 1 with bounds
    // 1080x1920 and a shift of 10 gives maxX 0, maxY 40, and y from -30 to 50.
    val asY = if (offsetChanged.y > 0) {
        abs(offsetChanged.y) - (maxY + boundsCenterOffsetY)
    } else abs(offsetChanged.y) - (maxY - boundsCenterOffsetY)
    val offsetTemp = if (asX > 0) {
        offsetChanged.copy(
            x = if (offsetChanged.x > 0f) maxX else -maxX
        )
    } else offsetChanged
    // Continuing the example, offset (20, 60) overshoots by asX 20 and asY 10, so it becomes (0,
    // 50) and isInvalid receives true.
    val offsetLimit = if (asY > 0) {
        offsetTemp.copy(
            y = if (offsetChanged.y > 0f) maxY + boundsCenterOffsetY else -maxY + boundsCenterOffsetY
        )
    } else offsetTemp
    isInvalid.invoke(asX > 0 && asX > asY)
    return offsetLimit
}

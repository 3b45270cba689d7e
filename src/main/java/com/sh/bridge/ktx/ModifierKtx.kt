/*
 * Compose modifier helpers for drop and inner shadows, debounced click handling with click logging
 * and a login gate, a multi-tap trigger, a visibility check and a press-and-hold gesture detector.
 * Most click wrappers pass their arguments into one of two debounced modifiers: the logging
 * overload of noRippleClickable, or shClickable. Those two report through reportClickLog, then
 * read the stored token to decide between running onClick and posting a login event. Each of them
 * keeps its last-click time in remembered composition state. The standalone click() instead uses
 * the shared top-level lastClickTime. The shadow modifiers draw straight onto the Android canvas
 * so they can use a blur mask filter and Porter-Duff modes.
 */
package com.sh.bridge.ktx

import android.graphics.BlurMaskFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toAndroidRectF
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.flowbus.FlowBus
import com.sh.core.flowbus.postEventValue
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference

/**
 * Last accepted time for click(), shared by every caller, so an accepted click anywhere suppresses
 * other click() calls within their elapse window.
 */
var lastClickTime = 0L

fun Modifier.statusBarsPadding(offset: Dp): Modifier {
    // Padding nests from outer to inner, so content sits below a fixed gap of offset plus the
    // status bar inset.
    return this.then(
        // 1. 先设置 offset
        Modifier
            .padding(top = offset)
            // 2. 再设置状态栏的实际padding
            .statusBarsPadding()
    )
}

/**
 * 支持自定义背景和偏移的阴影
 */
fun Modifier.shadowCustom(
    color: Color = Color.Black,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    blurRadius: Dp = 0.dp,
    shapeRadius: Dp = 0.dp,
    roundRadius: Dp = shapeRadius
) = composed {
    // The corner radius actually drawn is roundRadius, which defaults to shapeRadius when it is
    // not passed.
    val shapeRadius = roundRadius
    val paint = remember { Paint() }
    val localDensity = LocalDensity.current
    // Blur is converted with the composition's density, because this code runs outside a DrawScope
    // where toPx is not available.
    val blurPixel = blurRadius.px(localDensity)
    val maskFilter = remember {
        BlurMaskFilter(
            blurPixel,
            BlurMaskFilter.Blur.NORMAL
        )
    }
    drawBehind {
        drawIntoCanvas {
            val frameworkPaint = paint.asFrameworkPaint()
            if (blurRadius != 0.dp) {
                frameworkPaint.maskFilter = maskFilter
            }
            frameworkPaint.color = color.toArgb()
            val leftPixel = offsetX.toPx()
            val topPixel = offsetY.toPx()
            // The shape is the node's own size shifted by the offset: with offsetX 4px, offsetY
            // 6px and a 100x50 node it spans 4,6 to 104,56.
            val rightPixel = size.width + leftPixel
            val bottomPixel = size.height + topPixel
            // 画承载阴影的形状，按 offset 偏移
            if (shapeRadius > 0.dp) {
                val radiusPixel = shapeRadius.toPx()
                it.drawRoundRect(
                    leftPixel, topPixel, rightPixel,
                    bottomPixel, radiusPixel, radiusPixel, paint
                )
            } else {
                it.drawRect(leftPixel, topPixel, rightPixel, bottomPixel, paint)
            }
        }
    }
}

/**
 * 内阴影
 */
fun Modifier.innerShadow(
    color: Color = Color.Black,
    cornersRadius: Dp = 0.dp,
    spread: Dp = 0.dp,
    blur: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp
) = drawWithContent {
    drawContent()

    // The layer and both shapes use the node's full bounds in local pixels.
    val rect = Rect(Offset.Zero, size)

    val shadowPaint = Paint().apply {
        this.color = color
        isAntiAlias = true
    }

    // Content is drawn first, so the shadow is painted over it, inside the node.
    drawIntoCanvas { canvas ->

        canvas.saveLayer(rect, shadowPaint)

        // 绘制底部的纯色shape，用于为shadow提供轮廓
        canvas.drawRoundRect(
            left = rect.left,
            top = rect.top,
            right = rect.right,
            bottom = rect.bottom,
            radiusX = cornersRadius.toPx(),
            radiusY = cornersRadius.toPx(),
            paint = shadowPaint
        )

        // From here on the paint erases instead of drawing (DST_OUT), optionally with a blur, so
        // the next shape removes the interior of the solid shape and leaves only a soft band along
        // the edges.
        val frameworkPaint = shadowPaint.asFrameworkPaint()
        frameworkPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        if (blur.toPx() > 0) {
            frameworkPaint.maskFilter = BlurMaskFilter(
                blur.toPx(),
                BlurMaskFilter.Blur.NORMAL
            )
        }
        // A positive offset moves only the leading edge of the cut-out inward and a negative one
        // moves only the trailing edge. The shadow band therefore thickens on the side the offset
        // points away from.
        shadowPaint.run {
            // offsetX
            val left = if (offsetX > 0.dp) {
                rect.left + offsetX.toPx()
            } else rect.left

            // offsetY
            val top = if (offsetY > 0.dp) {
                rect.top + offsetY.toPx()
            } else rect.top

            // offsetX
            val right = if (offsetX < 0.dp) {
                rect.right + offsetX.toPx()
            } else rect.right

            // offsetY
            val bottom = if (offsetY < 0.dp) {
                rect.bottom + offsetY.toPx()
            } else rect.bottom
            // DST_OUT depends only on source alpha, so an opaque color erases fully wherever the
            // cut-out is drawn.
            this.color = Color.Black

            // 挖空中心区域
            // 长宽变化，长宽 -= spread，左上角 += spread / 2
            canvas.drawRoundRect(
                left = left + (spread.toPx() / 2),
                top = top + (spread.toPx() / 2),
                right = right - (spread.toPx() / 2),
                bottom = bottom - (spread.toPx() / 2),
                radiusX = cornersRadius.toPx(),
                radiusY = cornersRadius.toPx(),
                paint = shadowPaint
            )

        }

        // Restoring composites the layer, now a ring of the shadow color, onto the content. The
        // layer's alpha comes from shadowPaint's color.
        canvas.restore()

        frameworkPaint.xfermode = null
        frameworkPaint.maskFilter = null
    }
}

/**
 * Density-explicit Dp to pixel conversion for use in composition code.
 */
private fun Dp.px(density: Density): Float = with(density) { this@px.toPx() }

fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier {
    return composed {
        // Remembered so the same interaction source survives recomposition; with indication null,
        // no ripple is shown.
        val interactionSource = remember { MutableInteractionSource() }
        clickable(
            indication = null,
            interactionSource = interactionSource,
            onClick = { onClick() }
        )
    }
}

/**
 * Debounced click without ripple: optional click logging, optional login gate, and per-modifier
 * timing.
 */
fun Modifier.noRippleClickable(
    logClick: String? = null,
    props: Map<String, Any?>? = null,
    elapse: Long = 0L, // 防重复点击
    disable: Boolean = false,
    needLogin: Boolean = false, // 需要登录
    onClick: () -> Unit
): Modifier {
    return composed {
        // Per-instance last accepted time, starting at 0 so the first click always passes when
        // elapse is positive.
        var lastTime by remember {
            mutableLongStateOf(0L)
        }
        val interactionSource = remember {
            MutableInteractionSource()
        }
        clickable(
            indication = null,
            interactionSource = interactionSource,
            enabled = !disable,
            onClick = {
                val curTime = System.currentTimeMillis()
                // 达到防重复点击或者出现重复再执行
                if (curTime - lastTime > elapse || elapse <= 0) {
                    // Logging happens before the login check, so a click that is redirected to
                    // login is still reported.
                    if (logClick != null) {
                        reportClickLog(logClick, props)
                    }
                    // 需要登录判断
                    if (needLogin) {
                        // The token is read from preferences on each click, defaulting to an empty
                        // string, so a login made later takes effect without recomposition.
                        val token by SPreference(CommonSPKeys.TOKEN.key, "")
                        if (token.isEmpty()) {
                            // When the token is empty, the click posts the login event on the bus
                            // instead of calling onClick.
                            FlowBus.instance.postEventValue("Base.Login", true)
                        } else {
                            onClick()
                        }
                    } else {
                        onClick()
                    }
                    // Updated only for accepted clicks. With elapse 500 and clicks at t, t+300 and
                    // t+600, the second is dropped and the third passes, because it is measured
                    // from t.
                    lastTime = curTime
                }

            })
    }
}

/**
 * Same flow as the logging noRippleClickable, but without an indication argument, so clickable
 * shows its default indication. The extra parameters are aliases: each defaults to the previous
 * one, and only event and data are used.
 */
fun Modifier.shClickable(
    logClick: String? = null,
    props: Map<String, Any?>? = null,
    elapse: Long = 0L, // 防重复点击
    disable: Boolean = false,
    needLogin: Boolean = false, // 需要登录
    debounceKey: String? = logClick,
    defaultStatisticsTag: String? = debounceKey,
    tag: String? = defaultStatisticsTag,
    event: String? = tag,
    defaultStatsParams: Map<String, Any?>? = props,
    attr: Map<String, Any?>? = defaultStatsParams,
    data: Map<String, Any?>? = attr,
    onClick: () -> Unit
): Modifier {
    // The final aliases in each chain replace the original arguments.
    val logClick = event
    val props = data
    return composed {
        var lastTime by remember {
            mutableLongStateOf(0L)
        }
        clickable(
            enabled = !disable,
            onClick = {
                val curTime = System.currentTimeMillis()
                // 达到防重复点击或者出现重复再执行
                if (curTime - lastTime > elapse || elapse <= 0) {
                    if (logClick != null) {
                        reportClickLog(logClick, props)
                    }
                    // 需要登录判断
                    if (needLogin) {
                        val token by SPreference(CommonSPKeys.TOKEN.key, "")
                        if (token.isEmpty()) {
                            FlowBus.instance.postEventValue("Base.Login", true)
                        } else {
                            onClick()
                        }
                    } else {
                        onClick()
                    }
                    lastTime = curTime
                }

            })
    }
}

/**
 * onClick 判断 表示确定点击后的操作
 */
fun Modifier.shSingleClickable(
    logClick: String? = null,
    props: Map<String, Any?>? = null,
    disable: Boolean = false,
    onClick: (() -> Unit)? = null,
    // Other names callers give the log id, its data and the switch; each passes its value on. The
    // trailing lambda lands in onSingleClick.
    eventId: String? = logClick,
    key: String? = eventId,
    tag: String? = key,
    action: String? = tag,
    eventCode: String? = action,
    id: String? = eventCode,
    logType: String? = id,
    logName: String? = logType,
    reportKey: String? = logName,
    logClickEvent: String? = reportKey,
    logId: String? = logClickEvent,
    sensorId: String? = logId,
    singleClickReportId: String? = sensorId,
    actionName: String? = singleClickReportId,
    logCode: String? = actionName,
    event: String? = logCode,
    eventName: String? = event,
    pageLogId: String? = eventName,
    params: Map<String, Any?>? = props,
    eventParams: Map<String, Any?>? = params,
    map: Map<String, Any?>? = eventParams,
    trackData: Map<String, Any?>? = map,
    logParam: Map<String, Any?>? = trackData,
    logData: Map<String, Any?>? = logParam,
    data: Map<String, Any?>? = logData,
    actionParams: Map<String, Any?>? = data,
    pageType: Map<String, Any?>? = actionParams,
    keys: Map<String, Any?>? = pageType,
    logParams: Map<String, Any?>? = keys,
    onSingleClick: (() -> Unit)? = null
): Modifier = this.then(Modifier.shClickable(pageLogId, logParams, 500, disable) {
    (onSingleClick ?: onClick)?.invoke()
})

/**
 * The alias chains end in trackId and extras, and enabled is inverted back into disable. It adds a
 * 500 ms debounce with no login gate.
 */
fun Modifier.shSingleNoRippleClickable(
    logClick: String? = null,
    props: Map<String, Any?>? = null,
    disable: Boolean = false,
    logClickEvent: String? = logClick,
    eleCode: String? = logClickEvent,
    logLabel: String? = eleCode,
    reportKey: String? = logLabel,
    trackId: String? = reportKey,
    eleDataParams: Map<String, Any?>? = props,
    extras: Map<String, Any?>? = eleDataParams,
    disabled: Boolean = disable,
    enabled: Boolean = !disabled,
    onClick: () -> Unit
): Modifier {
    // Each call wraps a fresh debounced no-ripple modifier, so the 500 ms window applies per
    // modifier instance.
    return this.then(Modifier.noRippleClickable(trackId, extras, 500, !enabled) {
        onClick()
    })
}

// 需要判断登陆
fun Modifier.shClickCheckLogin(
    logClick: String? = null,
    props: Map<String, Any?>? = null,
    disable: Boolean = false,
    onClick: () -> Unit
): Modifier = this.then(Modifier.shClickable(logClick, props, 500, disable, true) {
    // The fifth positional argument sets needLogin, so this click runs only when a token is
    // stored.
    onClick.invoke()
})

fun Modifier.shNoRippleClickCheckLogin(
    logClick: String? = null,
    props: Map<String, Any?>? = null,
    disable: Boolean = false,
    onClick: () -> Unit
): Modifier  = this.then(Modifier.noRippleClickable(logClick, props, 500, disable, true) {
    // Like shClickCheckLogin, but without a ripple.
    onClick.invoke()
})

/**
 * Created on first use and shared by all reports.
 */
private val commonRepository: CommonRepository by lazy { CommonRepository() }
/**
 * Sends nothing for a null or empty id. Otherwise the id goes under "type", any props go under
 * "props", and the map is passed to reportFlag.
 */
fun reportClickLog(logClick: String?, props: Map<String, Any?>? = null) {
    val map = mutableMapOf<String, Any>()
    if (logClick != null && logClick.isNotEmpty() ) {
        map["type"] = logClick
        if (props != null) {
            map["props"] = props
        }
        reportFlag(map, commonRepository)
    }
}

/**
 * Applies the same debounce, log and login gate as the modifiers, but outside composition and
 * keyed on the global lastClickTime.
 */
fun click(
    elapse: Long, // 防重复点击
    logClick: String?,
    props: Map<String, Any?>?,
    needLogin: Boolean,
    onClick: () -> Unit
) {
    val curTime = System.currentTimeMillis()
    // 达到防重复点击或者出现重复再执行
    if (curTime - lastClickTime > elapse || elapse <= 0) {
        if (logClick != null) {
            reportClickLog(logClick, props)
        }
        // 需要登录判断
        if (needLogin) {
            val token by SPreference(CommonSPKeys.TOKEN.key, "")
            if (token.isEmpty()) {
                FlowBus.instance.postEventValue("Base.Login", true)
            } else {
                onClick()
            }
        } else {
            onClick()
        }
        lastClickTime = curTime
    }
}

/**
 * Fires the action after a run of quick taps, each within 500 ms of the previous one. The alias
 * chains end in clickCount for the count and action for the callback, and onShowTips falls back to
 * onTargetOtherClick or a no-op.
 */
fun Modifier.shManyClickable(
    actionCount: Int = 5,
    onClick: () -> Unit = {},
    count: Int = actionCount,
    clickCount: Int = count,
    onRealClickEnd: () -> Unit = onClick,
    onAtClick: () -> Unit = onRealClickEnd,
    action: () -> Unit = onAtClick,
    onTargetOtherClick: ((Int) -> Unit)? = null,
    onShowTips: (Int) -> Unit = onTargetOtherClick ?: {}
): Modifier {
    val actionCount = clickCount
    val onClick = action
    return composed {
        var lastTime by remember {
            mutableLongStateOf(0L)
        }
        // Tap count and last tap time are remembered per modifier instance.
        var clickCount by remember { mutableIntStateOf(0) }
        clickable(onClick = {
            val current = System.currentTimeMillis()
            val time = current - lastTime
            if (time < 500) {
                // The first tap of a run takes the else branch and only resets. With actionCount
                // 5, the action fires on the sixth quick tap, and the fourth and fifth taps show
                // tips 2 and 1.
                ++clickCount
                if (clickCount == actionCount) {
                    onClick()
                    clickCount = 0
                } else if (clickCount > 2) {
                    val tips = actionCount - clickCount
                    onShowTips(tips)
                }
            } else {
                // A pause of 500 ms or more restarts counting from zero.
                clickCount = 0
            }
            lastTime = current
        })
    }
}

/**
 * The same hidden multi-tap area, built on [modifier].
 */
fun shManyClickable(
    modifier: Modifier,
    clickCount: Int = 5,
    onAtClick: () -> Unit,
    onTargetOtherClick: (Int) -> Unit = {}
): Modifier = modifier.shManyClickable(actionCount = clickCount, onClick = onAtClick, onShowTips = onTargetOtherClick)

/**
 * Reports on every global layout pass whether the node's window bounds overlap the rectangle from
 * 0,0 to the given view's width and height.
 */
fun Modifier.onShGloballyPositioned(view: View, isVisible: (Boolean) -> Unit): Modifier {
    return composed {
        onGloballyPositioned {
            isVisible(
                it.boundsInWindow().toAndroidRectF().intersects(
                    0f, 0f, view.width.toFloat(),
                    view.height.toFloat()
                )
            )
        }
    }
}

/**
 * 按压手势：阈值内无移动抬起时回调一次按下位置；
 * 按住超过阈值时回调按下位置，并在手指全部抬起后回调 onReleaseAfterThreshold
 */
suspend fun PointerInputScope.detectScreenPressGestures(
    screenPositionProvider: () -> Offset?,
    onPressed: (Offset) -> Unit,
    onReleaseAfterThreshold: () -> Unit,
    enabled: () -> Boolean = { true },
    longPressThresholdMillis: Long = 300L,
) {
    // Handles one gesture per loop pass. Every early return first waits until all pointers are up,
    // so a new gesture never starts mid-touch.
    awaitEachGesture {
        // Converts a local position to screen coordinates with the provider's origin. It returns
        // false, without a callback, when the origin is unknown.
        fun dispatchPressed(localPosition: Offset): Boolean {
            val screenPosition = screenPositionProvider() ?: return false
            onPressed(screenPosition + localPosition)
            return true
        }

        // Consumed downs are accepted too, so this detector works beneath other gesture handlers.
        val down = awaitFirstDown(requireUnconsumed = false)
        if (!enabled()) {
            do {
                val event = awaitPointerEvent()
            } while (event.changes.any { it.pressed })
            return@awaitEachGesture
        }

        val downPosition = down.position
        val touchSlop = viewConfiguration.touchSlop
        var canceled = false
        var hasActivePointer = true
        var upChange: PointerInputChange? = null

        // 超时返回 null，即按住达到阈值
        val thresholdReached = withTimeoutOrNull(longPressThresholdMillis) {
            do {
                val event = awaitPointerEvent()
                val change = event.changes.firstOrNull { it.id == down.id }
                if (change == null) {
                    canceled = true
                    hasActivePointer = event.changes.any { it.pressed }
                    return@withTimeoutOrNull false
                }

                if (!change.pressed) {
                    hasActivePointer = false
                    upChange = change
                    return@withTimeoutOrNull false
                }

                if (
                    change.isConsumed ||
                    (change.position - downPosition).getDistance() > touchSlop
                ) {
                    canceled = true
                    hasActivePointer = event.changes.any { it.pressed }
                    return@withTimeoutOrNull false
                }
            } while (true)
        } == null

        // A short press, or a detector disabled during the wait, ends here. Only a clean release
        // with no pointer left reports a tap.
        if (!thresholdReached || !enabled()) {
            if (!canceled && !hasActivePointer && enabled()) {
                if (dispatchPressed(downPosition)) {
                    // The up is consumed only after a tap was actually dispatched, so other
                    // handlers still see it otherwise.
                    upChange?.consume()
                }
            } else {
                if (hasActivePointer) {
                    do {
                        val event = awaitPointerEvent()
                    } while (event.changes.any { it.pressed })
                }
            }
            return@awaitEachGesture
        }

        // A long press reports its position as soon as the threshold passes, before the finger
        // lifts.
        if (!dispatchPressed(downPosition)) {
            do {
                val event = awaitPointerEvent()
            } while (event.changes.any { it.pressed })
            return@awaitEachGesture
        }

        // All further events are consumed until release, so nothing beneath reacts to the held
        // press.
        try {
            do {
                val event = awaitPointerEvent()
                event.changes.forEach { pointerInputChange: PointerInputChange ->
                    pointerInputChange.consume()
                }
            } while (event.changes.any { it.pressed })
        } finally {
            // Runs in finally, so it also fires when the gesture coroutine is cancelled while the
            // press is held.
            onReleaseAfterThreshold()
        }
    }
}

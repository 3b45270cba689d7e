/*
 * Wraps Android text, font, scroll-capture and view-translation APIs in top-level functions that
 * either build a platform object from the given arguments or cast an untyped value to a platform
 * interface. No function keeps state, so calls can come in any order.
 */
package androidx.compose.ui.text.android

import android.graphics.Point
import android.graphics.Rect
import android.graphics.fonts.FontVariationAxis
import android.graphics.text.LineBreakConfig
import android.text.BoringLayout
import android.text.GraphemeClusterSegmentFinder
import android.text.Layout
import android.text.SegmentFinder
import android.text.TextPaint
import android.text.TextUtils
import android.view.ScrollCaptureCallback
import android.view.ScrollCaptureTarget
import android.view.View
import android.view.translation.ViewTranslationCallback

fun createFontVariationAxis(tag: String, value: Float): FontVariationAxis {
    return FontVariationAxis(tag, value)
}

fun createLineBreakConfigBuilder(): LineBreakConfig.Builder {
    return LineBreakConfig.Builder()
}

/**
 * Arguments reach the BoringLayout constructor in their declared order, including the trailing
 * useFallbackLineSpacing flag.
 */
fun createBoringLayout(text: CharSequence,
    paint: TextPaint,
    width: Int,
    align: Layout.Alignment,
    spacingmult: Float,
    spacingadd: Float,
    metrics: BoringLayout.Metrics,
    includePad: Boolean,
    ellipsize: TextUtils.TruncateAt?,
    ellipsizedWidth: Int,
    useFallbackLineSpacing: Boolean
): BoringLayout {
    return BoringLayout(text, paint, width, align, spacingmult, spacingadd, metrics, includePad, ellipsize, ellipsizedWidth, useFallbackLineSpacing)
}

fun createGraphemeClusterSegmentFinder(text: CharSequence, p: TextPaint): GraphemeClusterSegmentFinder {
    return GraphemeClusterSegmentFinder(text, p)
}

/**
 * The nullable cast passes null through as null, while a non-null value of another type throws
 * ClassCastException; the later as-functions behave the same way.
 */
fun asSegmentFinder(obj: Any?): SegmentFinder? {
    return obj as SegmentFinder?
}

fun asScrollCaptureCallback(obj: Any?): ScrollCaptureCallback? {
    return obj as ScrollCaptureCallback?
}

fun createScrollCaptureTarget(
    view: View,
    localVisibleRect: Rect,
    positionInWindow: Point,
    callback: ScrollCaptureCallback
): ScrollCaptureTarget {
    return ScrollCaptureTarget(view, localVisibleRect, positionInWindow, callback)
}

fun asViewTranslationCallback(obj: Any?): ViewTranslationCallback? {
    return obj as ViewTranslationCallback?
}

/**
 * Both bodies are empty, so calling either has no effect.
 */
fun noOp() {}

fun noOpAlternate() {}

/*
 * Renders an annotated string with emoji keys drawn as inline images loaded with Coil, and a
 * tappable ellipsis span appended at the end or after a truncated prefix. Emoji occurrences are
 * first tagged with inline-content annotations, then mapped to sized placeholders, which a text
 * measurer uses to find how much text fits in maxLines at the available width. The chosen text,
 * the width to lay it out at, and the layout to report come from one remembered computation inside
 * BoxWithConstraints. The Text stores its layout in shared state, which the tap handler reads to
 * decide whether a tap landed on the ellipsis annotation.
 */
package com.sh.baseui.text

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.sh.baseui.emoji.emojis

/**
 * 支持 Emoji 内联、自定义省略号并可配置点击事件的可展开文本组件。
 *
 * 文本超出 [maxLines] 时会被截断并在末尾附加 [ellipsisText]；[maxLines] 为 Int.MAX_VALUE 时直接在末尾附加 [ellipsisText]。
 * 点击省略号会触发 [onEllipsisClick]（若未提供则退化为 [onClick]）。
 */
@Composable
fun ExpandableText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    color: Color,
    backgroundColor: Color = Color.Transparent,
    fontSize: TextUnit = TextUnit.Unspecified,
    emojiSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    ellipsisText: String = "...全文",
    ellipsisColor: Color = Color.Blue,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onEllipsisClick: (() -> Unit)? = null,
    // Names other callers use for the three ellipsis parameters.
    text2: String = ellipsisText,
    textColor: Color = ellipsisColor,
    onText2Click: (() -> Unit)? = onEllipsisClick,
) {
    // The alias parameters default to the ellipsis ones, so these locals take the alias value when
    // one is passed and the ellipsis value otherwise; if both are passed, the alias wins.
    val ellipsisText = text2
    val ellipsisColor = textColor
    val onEllipsisClick = onText2Click
    val emojis = emojis
    // Every occurrence of every emoji key gets an inline-content annotation whose item is the key
    // itself, which is how Text and the placeholder list find its InlineTextContent.
    val annotatedString = remember(text) {
        buildAnnotatedString {
            append(text)
            emojis.forEach { emoji ->
                var startIndex = text.text.indexOf(emoji.key)
                while (startIndex != -1) {
                    val endIndex = startIndex + emoji.key.length
                    addStringAnnotation(
                        tag = INLINE_CONTENT_TAG,
                        annotation = emoji.key,
                        start = startIndex,
                        end = endIndex
                    )
                    // The search resumes one character after the previous match, so overlapping
                    // matches are each annotated: key "aa" in "aaa" yields ranges 0..2 and 1..3.
                    startIndex = text.text.indexOf(emoji.key, startIndex + 1)
                }
            }
        }
    }

    val inlineDef = remember(fontSize, emojiSize, inlineContent) {
        // Emoji size falls back from emojiSize to fontSize to 14.sp; with only fontSize = 18.sp
        // set, placeholders are 18.sp square.
        val inlineSize = if (emojiSize.isUnspecified) {
            if (fontSize.isUnspecified) 14.sp else fontSize
        } else {
            emojiSize
        }
        buildMap {
            emojis.forEach { emoji ->
                put(
                    emoji.key,
                    InlineTextContent(
                        Placeholder(
                            width = inlineSize,
                            height = inlineSize,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                        )
                    ) {
                        // The image size reuses the sp number as dp, so 14.sp becomes 14.dp
                        // whatever the font scale, while the placeholder itself stays in sp.
                        AsyncImage(
                            model = emoji.image,
                            contentDescription = "",
                            modifier = Modifier.size(inlineSize.value.dp, inlineSize.value.dp)
                        )
                    }
                )
            }
            // Caller entries are added last, so a caller key equal to an emoji key replaces the
            // emoji image.
            putAll(inlineContent)
        }
    }

    // The whole span sits under the TAG_ELLIPSIS annotation, so a tap on any of its characters
    // counts as an ellipsis tap.
    val ellipsisSpan = remember(color, ellipsisText, ellipsisColor) {
        buildAnnotatedString {
            pushStringAnnotation(tag = TAG_ELLIPSIS, annotation = TAG_ELLIPSIS)
            // For "...全文" the dots take the body color and "全文" takes ellipsisColor; text without
            // the leading dots is wholly in ellipsisColor.
            if (ellipsisText.startsWith("...")) {
                withStyle(style = SpanStyle(color = color)) {
                    append("...")
                }
                withStyle(style = SpanStyle(color = ellipsisColor)) {
                    append(ellipsisText.drop(3))
                }
            } else {
                withStyle(style = SpanStyle(color = ellipsisColor)) {
                    append(ellipsisText)
                }
            }
            pop()
        }
    }
    val measurer = rememberTextMeasurer()
    // TextStyle compares by value, so rebuilding baseStyle each recomposition only re-runs the
    // remembered copy when color, fontSize or lineHeight change.
    val baseStyle = TextStyle.Default.copy(color = color, fontSize = fontSize)
    val textStyle = remember(baseStyle, lineHeight) {
        baseStyle.copy(lineHeight = lineHeight)
    }
    // Each annotation becomes a placeholder range, so the measurer reserves the same space for
    // emojis that Text will.
    val selectPlaceholders = remember(annotatedString, inlineDef) {
        annotatedString.getStringAnnotations(INLINE_CONTENT_TAG, 0, annotatedString.length)
            .let {
                it.mapNotNull {
                    val inlineContent = inlineDef[it.item]
                    if (inlineContent != null) {
                        AnnotatedString.Range(inlineContent.placeholder, it.start, it.end)
                    } else {
                        null
                    }
                }
            }
    }
    // Written by Text's onTextLayout and read by the tap handler; it is null before the first
    // layout, and taps until then are ignored.
    var layoutResult by remember {
        mutableStateOf<TextLayoutResult?>(null)
    }
    BoxWithConstraints(modifier = modifier.background(backgroundColor).animateContentSize()) {
        // Under unbounded width this is Int.MAX_VALUE, which the computation below treats as
        // unmeasurable.
        val maxWidthPx = constraints.maxWidth
        val density = LocalDensity.current
        // Yields the text to show, the layout to report (null means report Text's own) and a pixel
        // width to fix the Text at (not positive means no fixed width).
        val (finalText, finalLayout, finalWidth) = remember(
            annotatedString,
            ellipsisSpan,
            maxLines,
            minLines,
            textStyle,
            selectPlaceholders,
            maxWidthPx,
            density
        ) {
            // maxLines left at Int.MAX_VALUE switches to the mode where the ellipsis is always
            // appended after the full text.
            val wrapWithEllipsis = maxLines == Int.MAX_VALUE
            // Without a finite positive width nothing can be measured, so the text is returned
            // untruncated with width -1.
            if (maxWidthPx <= 0 || maxWidthPx == Int.MAX_VALUE) {
                val fallback = if (wrapWithEllipsis && ellipsisText.isNotEmpty()) {
                    annotatedString + ellipsisSpan
                } else {
                    annotatedString
                }
                return@remember Triple<AnnotatedString, TextLayoutResult?, Int>(fallback, null, -1)
            }
            val unlimitedLayout = measurer.measure(
                text = annotatedString,
                style = textStyle,
                overflow = TextOverflow.Clip,
                softWrap = true,
                maxLines = Int.MAX_VALUE,
                placeholders = selectPlaceholders,
                constraints = Constraints(maxWidth = maxWidthPx)
            )
            // Width of the wrapped full text, at most maxWidthPx. When truncating, the search and
            // the Text both use it so their wrapping agrees.
            val finalWidth = unlimitedLayout.size.width
            // Truncation is only attempted when lines are limited, the ellipsis is non-empty, and
            // the full text wraps to more than maxLines lines.
            if (!wrapWithEllipsis && ellipsisText.isNotEmpty() && maxLines >= 1 && unlimitedLayout.lineCount > maxLines) {
                val ellipsisLayout = measurer.measure(
                    text = annotatedString,
                    style = textStyle,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = true,
                    maxLines = maxLines,
                    placeholders = selectPlaceholders,
                    constraints = Constraints(maxWidth = maxWidthPx)
                )
                // The visible end of the last allowed line, with platform ellipsis applied, bounds
                // the prefix search from above.
                val clipBoundary = ellipsisLayout.getLineEnd(maxLines - 1, visibleEnd = true)
                    .coerceIn(0, annotatedString.length)
                var low = 0
                var high = clipBoundary
                var bestLength = 0
                // Binary search for the longest prefix that still fits in maxLines with the
                // ellipsis span appended; with clipBoundary 40 it tries 20, and if that fits, 30,
                // and so on, leaving bestLength 0 if no length fits.
                while (low <= high) {
                    val mid = (low + high) ushr 1
                    val source = buildAnnotatedString {
                        append(annotatedString.subSequence(0, mid))
                        append(ellipsisSpan)
                    }
                    val result = measurer.measure(
                        text = source,
                        style = textStyle,
                        overflow = TextOverflow.Clip,
                        softWrap = true,
                        maxLines = maxLines,
                        placeholders = selectPlaceholders.filter { it.end <= mid },
                        constraints = Constraints(maxWidth = finalWidth)
                    )
                    if (result.hasVisualOverflow || result.lineCount > maxLines) {
                        high = mid - 1
                    } else {
                        bestLength = mid
                        low = mid + 1
                    }
                }
                // 避免把内联 Emoji 从中间截断
                annotatedString.getStringAnnotations(
                    INLINE_CONTENT_TAG, 0, annotatedString.length
                ).firstOrNull { span ->
                    bestLength > span.start && bestLength < span.end
                }?.let { span ->
                    bestLength = span.start
                }
                // After the adjustment above, an emoji at 10..14 with bestLength 12 is dropped
                // whole and the cut falls at 10.
                val finished = buildAnnotatedString {
                    append(annotatedString.subSequence(0, bestLength))
                    append(ellipsisSpan)
                }
                // The reported layout is ellipsisLayout, measured from the full text rather than
                // from the truncated one.
                return@remember Triple(finished, ellipsisLayout, finalWidth)
            }
            // Limited text that already fits is shown unchanged with its full layout.
            if (!wrapWithEllipsis && ellipsisText.isNotEmpty()) {
                // 文本在 maxLines 以内，不需要额外的省略号
                return@remember Triple(annotatedString, unlimitedLayout, finalWidth)
            }
            // Reached in unlimited mode, or with an empty ellipsis, where the text is never
            // truncated.
            val contentWithEllipsis = if (wrapWithEllipsis && ellipsisText.isNotEmpty()) {
                annotatedString + ellipsisSpan
            } else {
                annotatedString
            }
            // The identity check reuses the measured width when nothing was appended; otherwise
            // the ellipsis may widen the text, so it is measured again.
            val contentWidth = if (contentWithEllipsis === annotatedString) {
                finalWidth
            } else {
                measurer.measure(
                    text = contentWithEllipsis,
                    style = textStyle,
                    overflow = TextOverflow.Clip,
                    softWrap = true,
                    maxLines = Int.MAX_VALUE,
                    placeholders = selectPlaceholders,
                    constraints = Constraints(maxWidth = maxWidthPx)
                ).size.width
            }
            // A null layout defers reporting to Text's own onTextLayout.
            Triple(contentWithEllipsis, null, contentWidth)
        }
        // Keyed on the layout, so each newly measured layout is reported once, after composition.
        LaunchedEffect(finalLayout) {
            finalLayout?.let {
                onTextLayout(it)
            }
        }
        // The gesture coroutine restarts only when finalText changes, so these holders let it call
        // the latest callbacks.
        val currentOnClick by rememberUpdatedState(onClick)
        val currentOnLongClick by rememberUpdatedState(onLongClick)
        val currentOnEllipsisClick by rememberUpdatedState(onEllipsisClick)
        val clickModifier = if (onClick != null || onLongClick != null || onEllipsisClick != null) {
            Modifier.pointerInput(finalText) {
                // A tap maps to a character index clamped to the text; the ellipsis callback runs
                // if that index carries the ellipsis annotation, falling back to onClick when it
                // is null.
                detectTapGestures(onLongPress = { currentOnLongClick?.invoke() }, onTap = { offset ->
                    val layout = layoutResult ?: return@detectTapGestures
                    val charIndex = layout.getOffsetForPosition(offset)
                        .coerceIn(0, (finalText.length - 1).coerceAtLeast(0))
                    val ellipsisClicked = finalText
                        .getStringAnnotations(tag = TAG_ELLIPSIS, start = charIndex, end = charIndex)
                        .isNotEmpty()
                    if (ellipsisClicked) {
                        (currentOnEllipsisClick ?: currentOnClick)?.invoke()
                    } else {
                        // Taps outside the ellipsis, including any before onEllipsisClick is set,
                        // go to onClick.
                        currentOnClick?.invoke()
                    }
                })
            }
        } else {
            // With no callbacks, no pointer handler is installed and taps pass through.
            Modifier
        }
        // Fixing the width to the measured pixel width makes Text wrap exactly as the measurer
        // did, so the chosen prefix fits the same lines.
        Text(
            text = finalText,
            modifier = (if (finalWidth > 0) Modifier.width(with(density) { finalWidth.toDp() }) else Modifier)
                .then(clickModifier),
            fontSize = fontSize,
            lineHeight = lineHeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            minLines = minLines,
            inlineContent = inlineDef,
            onTextLayout = {
                layoutResult = it
                if (finalLayout == null) {
                    // When a measured layout exists, the effect above reports it instead, so the
                    // callback does not also fire here.
                    onTextLayout(it)
                }
            },
            style = textStyle,
        )
    }
}

/**
 * Marks the ellipsis span so the tap handler can recognise it.
 */
private const val TAG_ELLIPSIS = "ExpandableText.ellipsis"
/**
 * This matches the tag Compose foundation uses for inline content, so Text resolves these
 * annotations against inlineDef.
 */
private const val INLINE_CONTENT_TAG = "androidx.compose.foundation.text.inlineContent"

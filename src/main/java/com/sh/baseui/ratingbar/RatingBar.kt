package com.sh.baseui.ratingbar

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A row of numOfStars stars showing value (0 to numOfStars; 3.5 fills three and a half stars):
 * painterFilled is drawn over painterEmpty, clipped to the filled fraction of each star. Without
 * painters a star shape is drawn. With onValueChange / onRatingChange / onRatingChanged the bar
 * takes taps and horizontal drags, in whole or half stars as stepSize says: the change callbacks
 * get every new value, onRatingChanged the value where the gesture ended. Otherwise onClick, if
 * given, is called on a tap.
 *
 * Callers spell the same settings in several ways. Each alias after onClick defaults to the name
 * before it, so whichever one a call passes is used. The painter pairs are taken in the order
 * callers pass them: activeColor and starHighlightedImageBitmap receive the empty-star image,
 * inactiveColor and starUnHighlightedImageBitmap the filled one.
 */
@Composable
fun RatingBar(
    value: Float = 0f,
    modifier: Modifier? = Modifier,
    numOfStars: Int = 5,
    size: Dp = 26.dp,
    spaceBetween: Dp = 6.dp,
    stepSize: StepSize = StepSize.ONE,
    painterEmpty: Painter? = null,
    painterFilled: Painter? = null,
    onValueChange: ((Float) -> Unit)? = null,
    onRatingChanged: ((Float) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    rating: Float = value,
    score: Float = rating,
    ratingStars: Int = numOfStars,
    numStars: Int = ratingStars,
    maxStar: Int = numStars,
    itemSize: Dp = size,
    starSize: Dp = itemSize,
    itemSpace: Dp = spaceBetween,
    itemSpacing: Dp = itemSpace,
    emptyImage: Painter? = painterEmpty,
    drawableEmpty: Painter? = emptyImage,
    activeColor: Painter? = drawableEmpty,
    starHighlightedImageBitmap: Painter? = activeColor,
    fillImage: Painter? = painterFilled,
    drawableFilled: Painter? = fillImage,
    inactiveColor: Painter? = drawableFilled,
    starUnHighlightedImageBitmap: Painter? = inactiveColor,
    onRatingChange: ((Float) -> Unit)? = onValueChange,
) {
    val stars = maxStar
    val density = LocalDensity.current
    // Local copy so a drag shows at once even when the caller only updates on onRatingChanged; a
    // new value from the caller replaces it.
    val shownState = remember { mutableFloatStateOf(score) }
    LaunchedEffect(score) { shownState.floatValue = score }
    var shown by shownState
    val onChange by rememberUpdatedState(onRatingChange)
    val onChanged by rememberUpdatedState(onRatingChanged)
    val editable = onRatingChange != null || onRatingChanged != null

    val starPx = with(density) { starSize.toPx() }
    val halfSpacePx = with(density) { (itemSpacing / 2).toPx() }
    fun update(x: Float) {
        val newValue = RatingBarUtils.calculateStars(x, halfSpacePx, stars, stepSize, starPx)
        if (newValue != shown) {
            shown = newValue
            onChange?.invoke(newValue)
        }
    }

    val input = when {
        editable -> Modifier
            .pointerInput(stars, stepSize, starPx, halfSpacePx) {
                detectTapGestures { offset ->
                    update(offset.x)
                    onChanged?.invoke(shown)
                }
            }
            .pointerInput(stars, stepSize, starPx, halfSpacePx) {
                detectHorizontalDragGestures(
                    onDragEnd = { onChanged?.invoke(shown) },
                    onHorizontalDrag = { change, _ -> update(change.position.x) }
                )
            }

        onClick != null -> Modifier.clickable(onClick = onClick)
        else -> Modifier
    }

    Row(modifier = (modifier ?: Modifier).then(input)) {
        for (index in 0 until stars) {
            // 3.5 gives stars 0..2 a fraction of 1, star 3 one of 0.5 and star 4 none.
            val fraction = (shown - index).coerceIn(0f, 1f)
            Box(
                modifier = Modifier
                    .padding(horizontal = itemSpacing / 2)
                    .size(starSize)
            ) {
                Star(starHighlightedImageBitmap, filled = false, Modifier.fillMaxSize())
                if (fraction > 0f) {
                    Star(
                        starUnHighlightedImageBitmap,
                        filled = true,
                        Modifier
                            .fillMaxSize()
                            .clip(FractionalRectangleShape(0f, fraction))
                    )
                }
            }
        }
    }
}

@Composable
private fun Star(painter: Painter?, filled: Boolean, modifier: Modifier) {
    if (painter != null) {
        Image(painter = painter, contentDescription = null, modifier = modifier)
    } else {
        Canvas(modifier = modifier) {
            val path = Path().addStar(size)
            if (filled) {
                drawPath(path, Color(0xFFFFC107))
            } else {
                drawPath(path, Color(0x33FFFFFF))
                drawPath(path, Color(0xFFFFC107), style = Stroke(width = 1.dp.toPx()))
            }
        }
    }
}

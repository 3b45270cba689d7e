/*
 * Shows a popup panel where the user picks a score interval with a two-thumb slider, then resets
 * or confirms it. PopupScoreRange keeps the chosen interval in remembered state, feeds it to a
 * Material3 RangeSlider with image thumbs and a canvas-drawn track, and passes it to the confirm
 * callback. Layout callbacks write the thumb and slider x positions into shared float state.
 * SliderLegend uses the differences between those positions to place a star-and-value label over
 * each thumb. calcFraction turns slider values into fractions of the track width so the
 * highlighted segment can be drawn.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.res.painterResource
import com.sh.bridge.R
import com.sh.bridge.ktx.toDp
import com.sh.bridge.ktx.toPx
import com.sh.bridge.ui.theme.color100F16
import com.sh.bridge.ui.theme.color212144
import com.sh.bridge.ui.theme.colorD9D9FF
import com.sh.bridge.ui.theme.colorF9C537
import com.sh.bridge.util.FormatUtils

/**
 * The slider bounds come from scoreRangeValue and the starting selection from currentScoreValue.
 * The range, valueRange and onDismissRequest parameters only feed the defaults of those later
 * parameters, because the body shadows all three names. Confirming reports the current selection
 * through onConfirmClick but does not close the popup itself; closing goes through onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PopupScoreRange(
    range: ClosedFloatingPointRange<Float> = 0f..10f,
    valueRange: ClosedFloatingPointRange<Float> = range,
    onDismissRequest: () -> Unit = {},
    scoreRangeValue: ClosedFloatingPointRange<Float> = range,
    currentScoreValue: ClosedFloatingPointRange<Float> = valueRange,
    onDismiss: () -> Unit = onDismissRequest,
    onConfirm: ((ClosedFloatingPointRange<Float>) -> Unit)? = null,
    onConfirmClick: (ClosedFloatingPointRange<Float>) -> Unit = onConfirm ?: {},
) {
    // Locals shadow the parameters of the same name, so everything below reads the values that
    // were passed as scoreRangeValue, currentScoreValue and onDismiss.
    val range = scoreRangeValue
    val valueRange = currentScoreValue
    val onDismissRequest = onDismiss
    // remember has no key, so currentScoreValue sets the selection only on first composition. If
    // the caller later passes a new value, the selection does not change until reset is pressed.
    var rangeState by remember { mutableStateOf(valueRange.start..valueRange.endInclusive) }
    // These x coordinates stay 0 until the first layout pass reports them, so the legends start
    // out misplaced for one pass and then jump into place.
    var startThumbX by remember { mutableFloatStateOf(0f) }
    var startSliderX by remember { mutableFloatStateOf(0f) }
    var endThumbX by remember { mutableFloatStateOf(0f) }

    // focusable lets the popup receive back presses and outside taps, which end up calling
    // onDismiss through onDismissRequest. The 24dp downward offset is converted to an integer
    // pixel value for IntOffset.
    Popup(
        alignment = Alignment.TopCenter,
        offset = IntOffset(0, 24.dp.toPx()),
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(
            focusable = true,
        ),
    ) {
        Box(modifier = Modifier.padding(horizontal = 28.dp)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = color100F16)
                    .padding(vertical = 12.dp),
            ) {
                Box(modifier = Modifier.padding(start = 12.dp)) {
                    Text(
                        text = "\u8bc4\u5206",
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(modifier = Modifier.height(11.dp))
                // Both legends sit in the same Box at the same vertical position. Only their x
                // offsets separate them, so they can overlap when the thumbs are close together.
                Box(modifier = Modifier.padding(horizontal = 14.dp)) {
                    // Legends follow the thumbs, measured relative to the slider's left edge
                    SliderLegend(
                        value = rangeState.start,
                        offset = (startThumbX - startSliderX).toDp(),
                    )
                    SliderLegend(
                        value = rangeState.endInclusive,
                        offset = (endThumbX - startSliderX).toDp(),
                    )
                }
                Spacer(modifier = Modifier.height(3.dp))
                Box(modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .height(9.dp)) {
                    // Each drag replaces rangeState, which recomposes the legends, the track and
                    // the value later sent on confirm. The layout callback records the slider's
                    // left edge, which serves as the origin for both legend offsets.
                    RangeSlider(
                        value = rangeState,
                        onValueChange = { rangeState = it },
                        modifier = Modifier.onGloballyPositioned { coords ->
                            startSliderX = coords.positionInWindow().x
                        },
                        valueRange = range.start..range.endInclusive,
                        startThumb = {
                            Image(
                                painter = painterResource(R.mipmap.icon_score_slider_thumb),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(14.dp)
                                    .offset(0.dp, 0.dp)
                                    .align(Alignment.CenterStart)
                                    .onGloballyPositioned { coords ->
                                        startThumbX = coords.positionInRoot().x
                                    }
                            )
                        },
                        endThumb = {
                            Image(
                                painter = painterResource(R.mipmap.icon_score_slider_thumb),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(14.dp)
                                    .offset(0.dp, 0.dp)
                                    .align(Alignment.CenterEnd)
                                    .onGloballyPositioned { coords ->
                                        endThumbX = coords.positionInRoot().x
                                    }
                            )
                        },
                        track = { sliderState ->
                            Canvas(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(4.dp)
                            ) {
                                // The full-width inactive line is drawn first so that the active
                                // segment drawn after it paints over the selected part.
                                drawLine(
                                    color = color212144,
                                    start = Offset(0f, size.height / 2f),
                                    end = Offset(size.width, size.height / 2f),
                                    strokeWidth = 4.dp.toPx(),
                                    cap = StrokeCap.Round,
                                )
                                // Active values are mapped against the same bounds passed as
                                // valueRange. For example, bounds 0..10 with a selection of 2..8
                                // give fractions of 0.2 and 0.8.
                                val startFraction = calcFraction(
                                    range.start,
                                    range.endInclusive,
                                    sliderState.activeRangeStart
                                )
                                val endFraction = calcFraction(
                                    range.start,
                                    range.endInclusive,
                                    sliderState.activeRangeEnd
                                )
                                // On a 300px-wide canvas, fractions of 0.2 and 0.8 draw the
                                // highlight from x=60 to x=240. A zero-width range makes both
                                // fractions 0, so the highlight collapses to the left end.
                                drawLine(
                                    color = colorD9D9FF,
                                    start = Offset(startFraction * size.width, size.height / 2f),
                                    end = Offset(size.width * endFraction, size.height / 2f),
                                    strokeWidth = 4.dp.toPx(),
                                    cap = StrokeCap.Round,
                                )
                            }
                        }
                    )
                }
                Spacer(modifier = Modifier.height(18.dp))
                Row(
                    modifier = Modifier.Companion.align(Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Companion.Top,
                ) {
                    ImageBgButton(
                        modifier = Modifier
                            .width(67.dp)
                            .height(17.dp),
                        text = "\u91CD\u7F6E",
                        fontSize = 12.sp,
                        backgroundRes = R.mipmap.bg_bottom_btn,
                        onClick = remember(valueRange) {
                            {
                                // The lambda is remembered with valueRange as its key, so reset
                                // always restores the latest currentScoreValue rather than the one
                                // captured at first composition.
                                rangeState = valueRange
                            }
                        },
                    )
                    Spacer(modifier = Modifier.width(43.dp))
                    ImageBgButton(
                        modifier = Modifier
                            .width(57.dp)
                            .height(17.dp),
                        text = "\u5B8C\u6210",
                        fontSize = 12.sp,
                        backgroundRes = R.mipmap.bg_bottom_btn,
                        onClick = remember(onConfirmClick) {
                            {
                                // The lambda reads rangeState when it is clicked, so the value
                                // sent is the selection at that moment even though the lambda is
                                // only rebuilt when onConfirmClick changes.
                                onConfirmClick(rangeState)
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Draws a star icon and a formatted score, shifted horizontally so that the label's center sits at
 * the given offset.
 */
@Composable
private fun SliderLegend(
    value: Float,
    modifier: Modifier = Modifier,
    offset: Dp = 0.dp,
) {
    val density = LocalDensity.current
    // Holds the measured width of this label, converted to dp. It starts at 0, so on the first
    // pass the label's left edge, not its center, sits at the offset.
    var legendWidth by remember { mutableStateOf(0.dp) }

    // Subtracting half the measured width centers the label on the offset. For example, an offset
    // of 100dp and a width of 30dp place the left edge at 85dp. The caller's modifier is chained
    // after the offset and the measurement.
    Row(
        modifier = Modifier
            .offset(x = offset - legendWidth / 2f, y = 0.dp)
            .onGloballyPositioned { coords ->
                legendWidth = with(density) { coords.size.width.toDp() }
            }
            .then(modifier)
    ) {
        Image(
            painter = painterResource(id = R.mipmap.icon_score_full_star),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
        )
        Spacer(modifier = Modifier.width(3.dp))
        // FormatUtils.scaleDecimal decides how many decimal places the score label shows.
        Text(
            text = FormatUtils.scaleDecimal(value),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = colorF9C537,
            fontSize = 11.sp,
        )
    }
}

// Position of pos within [a, b] as a fraction; 0 for an empty range
private fun calcFraction(a: Float, b: Float, pos: Float) =
    (if (b - a == 0f) 0f else (pos - a) / (b - a))

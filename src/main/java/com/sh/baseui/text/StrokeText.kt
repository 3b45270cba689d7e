/*
 * Draws outlined text by stacking two Text composables in a top-start Box. The stroke copy in
 * strokeColor is drawn first, and the fill copy in textColor is drawn over it. Both copies get the
 * same text, size, alignment, overflow and maxLines, so they lay out the same way and line up.
 */
package com.sh.baseui.text

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * 一个描边文本框
 *
 * @param strokeColor 描边色与背影色
 * @param strokeWidth 描边宽度
 */
@Composable
fun StrokeText(
    text: String,
    textSize: TextUnit,
    textColor: Color,
    strokeColor: Color,//描边色与背影色
    strokeWidth: Dp,//描边宽度
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign? = null,
) {

    val density = LocalDensity.current
    // Stroke takes its width in pixels, so the Dp value is converted with the current density; for
    // example, 2.dp at density 3 gives 6 px.
    val strokeWidthPx = with(density) { strokeWidth.toPx() }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // This copy is composed first, so it sits beneath the fill, and only the part of the
        // stroke outside the glyphs stays visible as the outline.
        Text(
            text = text,
            color = strokeColor,//描边色与背影色
            fontSize = textSize,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            style = TextStyle(
                drawStyle = Stroke(
                    width = strokeWidthPx,//描边宽度
                )
            )
        )
        // Any change to size, alignment, overflow or maxLines must also be made on the stroke copy
        // above, or the outline and fill will wrap or clip differently.
        Text(
            text = text,
            color = textColor,
            fontSize = textSize,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
        )
    }
}

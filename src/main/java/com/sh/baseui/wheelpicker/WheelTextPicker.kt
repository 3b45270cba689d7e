package com.sh.baseui.wheelpicker

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * A wheel of texts, one row per item of texts shown through valueMapping (toString without it).
 * onScrollFinished gets the index that came to rest in the middle and may return another index to
 * settle on. rowCount / itemCount, style / textStyle, color / textColor and valueMapping /
 * textSpanMap are pairs of names callers use for the same setting; the later one wins.
 */
@Composable
fun <T> WheelTextPicker(
    modifier: Modifier = Modifier,
    startIndex: Int = 0,
    size: DpSize = DpSize(128.dp, 128.dp),
    texts: List<T>,
    rowCount: Int = 3,
    style: TextStyle = TextStyle.Default,
    color: Color = Color.White,
    selectorProperties: SelectorProperties = WheelPickerDefaults.selectorProperties(),
    valueMapping: ((T) -> String)? = null,
    onScrollFinished: (snappedIndex: Int) -> Int? = { null },
    itemCount: Int = rowCount,
    textStyle: TextStyle = style,
    textColor: Color = color,
    textSpanMap: ((T) -> String)? = valueMapping,
) {
    WheelPicker(
        modifier = modifier,
        startIndex = startIndex,
        count = texts.size,
        rowCount = itemCount,
        size = size,
        selectorProperties = selectorProperties,
        onScrollFinished = onScrollFinished,
    ) { index ->
        val item = texts[index]
        Text(
            text = textSpanMap?.invoke(item) ?: item.toString(),
            style = textStyle,
            color = textColor,
            maxLines = 1,
        )
    }
}

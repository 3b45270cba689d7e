/*
 * Generic, stateless filter chips and horizontally scrolling chip rows for Compose, where the
 * caller supplies each item's label and selected state and receives toggle requests back. Each row
 * composable walks its list inside a scrollable Row and builds one chip per element, so the row
 * and chip both read selection through the same selectedMapping callback. A tap never changes
 * state here: it calls selected with the item and the opposite of its current state, and the chip
 * only changes look once the caller's state changes and triggers recomposition.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.shadowCustom
import com.sh.bridge.ui.theme.color16161A
import com.sh.bridge.ui.theme.color1B1829
import com.sh.bridge.ui.theme.color29253C
import com.sh.bridge.ui.theme.color4CAC84
import com.sh.bridge.ui.theme.colorA394B5
import com.sh.bridge.ui.theme.colorA394B5_42
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorBB87FF
import com.sh.bridge.ui.theme.colorBFBFBF

/**
 * Draws a chip that gets a custom purple shadow, a stronger border, a gradient fill and the
 * selected text colour when selectedMapping returns true. selectedMapping is called several times
 * per composition, so it must give the same answer each time.
 */
@Composable
fun <T> FilterTag(
    modifier: Modifier = Modifier,
    value: T,
    titleMapping: (T) -> String,
    selectedMapping: (T) -> Boolean,
    corner: Dp = 5.dp,// 左右角的圆形角度
    fontSize: TextUnit = 12.sp,// 文字大小
    fontColor: Color = colorBFBFBF, //文字颜色
    fontSelectedColor: Color = Color.White, //文字选中颜色
    selected: (T, Boolean) -> Unit,
) {
    // The outer Box carries the shadow and the click, so the shadow sits outside the clipped inner
    // shape and uses the same corner radius as the clip and border.
    Box(
        modifier = Modifier
            .then(
                if (selectedMapping(value)) Modifier.shadowCustom(
                    color = colorBB87FF,
                    blurRadius = 2.dp,
                    roundRadius = corner
                )
                else Modifier,
            )
            .clickable(onClick = { selected(value, !selectedMapping(value)) })
    ) {
        // 填充内容
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(corner)) //实现圆角
                .border(
                    width = 1.dp,
                    color = if (selectedMapping(value)) colorA394B5 else colorA394B5_42,
                    shape = RoundedCornerShape(corner)
                )
                .background(
                    brush = Brush.verticalGradient(
                        colors = if (selectedMapping(value)) listOf(
                            color1B1829,
                            color29253C
                        ) else listOf(
                            color16161A, color16161A
                        )
                    )
                )
                .then(modifier)

        ) {
            // The caller's modifier is applied after clip, border and background, so its padding
            // shrinks only the text area while the fill and border cover the whole chip.
            Text(
                text = titleMapping(value),
                modifier = Modifier.align(Alignment.Center),
                color = if (selectedMapping(value)) fontSelectedColor else fontColor,
                fontSize = fontSize
            )
        }
    }
}

/**
 * Row of FilterTag chips, each given a minimum width, fixed height and inner horizontal padding;
 * with the defaults a chip is at least 50dp wide and 18dp tall, and its text is centred in 42dp.
 */
@Composable
fun <T> FilterRow(
    modifier: Modifier = Modifier,
    data: List<T>,
    itemMinWidth: Dp = 50.dp,
    itemHeight: Dp = 18.dp,
    itemSpace: Dp = 7.dp,
    itemPadding: Dp = 4.dp,
    itemCorner: Dp = 18.dp,
    fontSize: TextUnit = 12.sp,
    titleMapping: (T) -> String,
    selectedMapping: (T) -> Boolean,
    selected: (T, Boolean) -> Unit,
) {
    // Horizontal scrolling lets any number of chips fit; an empty list draws an empty row.
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(itemSpace),
        verticalAlignment = Alignment.Top,
    ) {
        // One chip per list element; duplicate elements give duplicate chips with the same
        // selected state.
        data.forEach {
            // The selected lambda only forwards the item and the requested new state to the row's
            // callback.
            FilterTag(
                modifier = Modifier
                    .defaultMinSize(itemMinWidth)
                    .height(itemHeight)
                    .padding(horizontal = itemPadding),
                value = it,
                titleMapping = titleMapping,
                selectedMapping = selectedMapping,
                corner = itemCorner,
                fontSize = fontSize,
                selected = { item, isSelected -> selected(item, isSelected) },
            )
        }
    }
}

/**
 * Same layout as FilterRow but with CommonFilterTag chips and larger defaults.
 */
@Composable
fun <T> CommonFilterRow(
    modifier: Modifier = Modifier,
    data: List<T>,
    itemMinWidth: Dp = 95.dp,
    itemHeight: Dp = 25.dp,
    itemSpace: Dp = 12.dp,
    itemPadding: Dp = 4.dp,
    itemCorner: Dp = 13.dp,
    fontSize: TextUnit = 14.sp,
    titleMapping: (T) -> String,
    selectedMapping: (T) -> Boolean,
    selected: (T, Boolean) -> Unit,
) {
    // The scroll state is remembered per call site, so the scroll position lasts across
    // recompositions.
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(itemSpace),
        verticalAlignment = Alignment.Top,
    ) {
        data.forEach {
            // Here the size and padding modifiers come before the border inside CommonFilterTag,
            // so padding insets the border: with defaults the bordered pill is at least 95 minus
            // 8, or 87dp wide.
            CommonFilterTag(
                modifier = Modifier
                    .defaultMinSize(itemMinWidth)
                    .height(itemHeight)
                    .padding(horizontal = itemPadding),
                value = it,
                titleMapping = titleMapping,
                selectedMapping = selectedMapping,
                corner = itemCorner,
                fontSize = fontSize,
                selected = { item, isSelected -> selected(item, isSelected) },
            )
        }
    }
}

/**
 * Outline-only chip with no shadow or fill, where selection changes just the border and text
 * colours. The caller's modifier comes first, so its padding sits outside the border and clickable
 * area.
 */
@Composable
fun <T> CommonFilterTag(
    modifier: Modifier = Modifier,
    value: T,
    titleMapping: (T) -> String,
    selectedMapping: (T) -> Boolean,
    corner: Dp = 13.dp,// 左右角的圆形角度
    fontSize: TextUnit = 12.sp,// 文字大小
    fontColor: Color = colorAEAEAE, //文字颜色
    fontSelectedColor: Color = color4CAC84, //文字选中颜色
    borderColor: Color = colorAEAEAE,
    selectedBorderColor: Color = color4CAC84,
    selected: (T, Boolean) -> Unit,
) {
    // 填充内容
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(corner)) //实现圆角
            .border(
                width = 1.dp,
                color = if (selectedMapping(value)) selectedBorderColor else borderColor,
                shape = RoundedCornerShape(corner)
            )
            .clickable(onClick = { selected(value, !selectedMapping(value)) })

    ) {
        // fillMaxSize takes the whole chip so contentAlignment can centre the text both ways.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            contentAlignment = Alignment.Center
        ) {
            // The text is not clipped or ellipsized here, so a long label widens the chip beyond
            // its minimum width.
            Text(
                text = titleMapping(value),
                color = if (selectedMapping(value)) fontSelectedColor else fontColor,
                fontSize = fontSize
            )
        }
    }
}

/**
 * Row in which the caller draws each item's content and gets its selected flag. Only the click
 * handling and scrolling are provided here.
 */
@Composable
fun <T> BasicFilterRow(
    modifier: Modifier = Modifier,
    data: List<T>,
    itemSpace: Dp = 7.dp,
    selectedMapping: (T) -> Boolean,
    selected: (T, Boolean) -> Unit,
    item: @Composable (T, Boolean) -> Unit,
) {
    // Scroll, spacing and top alignment match the other rows.
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(itemSpace),
        verticalAlignment = Alignment.Top,
    ) {
        data.forEach {
            // The click is attached to a wrapping Box using shSingleClickable instead of
            // clickable, and again asks for the inverse of the current selection.
            Box(
                modifier = Modifier.shSingleClickable(onClick = {
                    selected(
                        it, !selectedMapping(it)
                    )
                })
            ) {
                // The item lambda receives selectedMapping evaluated now, so it repaints when the
                // caller's selection changes.
                item(it, selectedMapping(it))
            }
        }
    }
}

/**
 * Preview of one unselected FilterTag centred in a 100dp-tall box.
 */
@Preview
@Composable
private fun PreviewFilterTag() {
    Box(
        modifier = Modifier
            .height(100.dp)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // selectedMapping always returns false and selected ignores taps, so the preview shows
        // only the unselected look.
        FilterTag(
            modifier = Modifier
                .height(18.dp)
                .padding(horizontal = 10.dp),
            value = "全部",
            titleMapping = { it },
            selectedMapping = { false },
            corner = 18.dp,
            selected = { _, _ -> })
    }
}

/**
 * Preview of a row where only the first label is selected, showing both chip styles together.
 */
@Preview(showBackground = true, backgroundColor = 0xD9D9D9)
@Composable
private fun PreviewFilterRow() {
    // Strings serve directly as items, so titleMapping returns the value itself.
    val data = arrayListOf("全部", "防守", "对抗", "战役")
    FilterRow(
        data = data,
        titleMapping = { it },
        selectedMapping = { it == "全部" },
        selected = { _, _ -> },
    )
}

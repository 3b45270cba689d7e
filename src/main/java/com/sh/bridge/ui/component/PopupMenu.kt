/*
 * Shows Compose popup menus that float over their parent at a pixel offset and lay out inside
 * AutoSize, scaled to CommonUtil.designWidth. The generic overload turns an array into a
 * scrollable column of white text rows. A mapping function gives each row's label, and a tap
 * reports the row's index and item. The content overload wraps any composable in the same
 * focusable popup. Neither closes itself on a tap, so the caller must stop showing it.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.sh.baseui.AutoSize
import com.sh.bridge.ktx.toPx
import com.sh.bridge.ui.theme.color100F16
import com.sh.core.utils.CommonUtil

/**
 * Offsets are in pixels. The default Y, 24.dp run through toPx, places the menu 24dp below the top
 * center of its parent.
 */
@Composable
fun <T> PopupMenu(
    items: Array<T>,
    mapping: (T) -> String,
    offsetX: Int = 0,
    offSetY: Int = 24.dp.toPx(),
    fontSize: TextUnit = 11.sp,
    onDismissListener: () -> Unit = {},
    onItemClick: (Int, T) -> Unit) {
    // Because the popup is focusable, back presses and taps outside it reach onDismissRequest.
    Popup(
        alignment = Alignment.TopCenter,
        offset = IntOffset(offsetX, offSetY),
        onDismissRequest = onDismissListener,
        properties = PopupProperties(focusable = true)) {
        AutoSize(width = CommonUtil.designWidth) {
            // verticalScroll lets a list taller than the available space scroll.
            Column(
                Modifier
                    .wrapContentHeight()
                    .verticalScroll(rememberScrollState())
                    .background(color100F16)
                    .padding(
                        start = 0.dp,
                        top = 5.dp,
                        end = 0.dp,
                        bottom = 1.dp,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The index is the array position, so tapping the third item passes 2 with that
                // item.
                items.forEachIndexed { index, item ->
                    val text = mapping(item)
                    Text(
                        text = text,
                        modifier = Modifier.clickable {
                            // This only reports the tap, and the popup stays open until the caller
                            // removes it.
                            onItemClick(index, item)
                        }
                        .padding(horizontal = 7.dp, vertical = 5.dp),
                        color = Color.White,
                        fontSize = fontSize,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * The dismiss parameters default down a chain, so passing only onDismissListener still reaches
 * dismiss.
 */
@Composable
fun PopupMenu(
    alignment: Alignment = Alignment.TopCenter,
    offsetX: Int = 0,
    offsetY: Int = 24.dp.toPx(),
    onDismissListener: () -> Unit = {},
    onDismissRequest: () -> Unit = onDismissListener,
    onDismiss: () -> Unit = onDismissRequest,
    dismiss: () -> Unit = onDismiss,
    content: @Composable () -> Unit
) {
    // Only dismiss is used. If a caller passes both onDismissListener and dismiss, dismiss wins.
    val onDismissListener = dismiss
    Popup(
        alignment = alignment,
        offset = IntOffset(offsetX, offsetY),
        onDismissRequest = onDismissListener,
        properties = PopupProperties(focusable = true)
    ) {
        AutoSize(width = CommonUtil.designWidth) {
            content.invoke()
        }
    }
}

/**
 * The item menu, called on its items: [itemText] gives each item's label, [onClick] gets the
 * tapped position and item.
 */
@Composable
fun <T> Array<T>.PopupMenu(
    itemText: (T) -> String,
    onDismiss: () -> Unit = {},
    onClick: (Int, T) -> Unit
) = PopupMenu(items = this, mapping = itemText, onDismissListener = onDismiss, onItemClick = onClick)

/*
 * Places a Popup next to a tap point so that it opens toward the screen's wider side. Taps on the
 * left half align it top-start and shift it right of the tap; taps on the right half align it
 * top-end and shift it left. Its bottom ends verticalSpacing above the tap.
 */
package com.sh.bridge.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup

@Composable
fun ScreenPositionPopup(
    tapOffset: Offset, // 点击位置
    screenWidth: Int, // 屏幕宽度
    popupHeight: Dp, // 弹窗高度
    onDismissRequest: () -> Unit, // 弹窗消失时调用此回调
    horizontalSpacing: Dp = 10.dp, // 对于x位置的选择时需要的间距
    verticalSpacing: Dp = 10.dp, // 对于y位置的选择时需要的间距
    content: @Composable () -> Unit, // 需要展示的弹窗
) {
    val density = LocalDensity.current

    val tapXInt = tapOffset.x.toInt()
    val isLeftSide = tapOffset.x < (screenWidth / 2f)

    val distanceXPx = with(density) { horizontalSpacing.toPx() }.toInt()
    val popupHeightPx = with(density) { (popupHeight + verticalSpacing).toPx() }.toInt()

    // 确定对齐方式和偏移量
    val alignment =
        if (isLeftSide) Alignment.TopStart else Alignment.TopEnd
    val offset =
        if (isLeftSide) {
            IntOffset(
                x = tapXInt + distanceXPx,
                y = tapOffset.y.toInt() - popupHeightPx,
            )
        } else {
            // With TopEnd alignment a negative x moves left from the right edge. For example,
            // screenWidth 1080, tap x 900 and spacing 30px give x = -210, so the right edge lands
            // at 870, 30px left of the tap.
            IntOffset(
                x = -(screenWidth - tapXInt + distanceXPx),
                y = tapOffset.y.toInt() - popupHeightPx,
            )
        }

    Popup(
        alignment = alignment,
        offset = offset,
        onDismissRequest = onDismissRequest,
        content = { content() },
    )
}

/*
 * Shows RewardPopDialog for a prop inside a ScreenPositionPopup placed beside the tap point. Tap
 * position, size, spacing and dismiss callback are passed through unchanged.
 */
package com.sh.bridge.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.dialog.RewardPopDialog
import com.sh.commondata.api.mine.bean.PropInfo

@Composable
fun RewardPositionPop(
    tapOffset: Offset, // 点击位置
    screenWidth: Int, // 屏幕宽度
    popupHeight: Dp,
    horizontalSpacing: Dp = 10.dp,
    verticalSpacing: Dp = 10.dp,
    propInfo: PropInfo?,
    onDismissRequest: () -> Unit,
) {
    ScreenPositionPopup(
        tapOffset = tapOffset,
        screenWidth = screenWidth,
        popupHeight = popupHeight,
        onDismissRequest = onDismissRequest,
        horizontalSpacing = horizontalSpacing,
        verticalSpacing = verticalSpacing,
    ) {
        // propInfo may be null and is forwarded to RewardPopDialog as is.
        RewardPopDialog(propInfo)
    }
}

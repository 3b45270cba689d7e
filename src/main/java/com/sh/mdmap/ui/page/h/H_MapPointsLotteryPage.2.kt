package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel

/**
 * 积分抽奖 H 页面板。
 */
@Composable
fun H_LotteryPanel(vm: MapPointsLotteryViewModel) {
    BoxWithConstraints(modifier = Modifier.fillMaxHeight()) {
        val parentDensity = LocalDensity.current
        // 以 385dp 为参考高度，按可用高度等比放大密度（不缩小）
        val refHeight = 385.dp
        val refHeightPx = with(parentDensity) { refHeight.toPx() }
        // Ratio of available pixel height to the 385dp reference, never below 1; for example,
        // 770dp of space gives 2 and 300dp gives 1.
        val scale = if (refHeightPx > 0f) {
            (constraints.maxHeight / refHeightPx).coerceAtLeast(1f)
        } else {
            1f
        }
        val scaledDensity = Density(
            density = parentDensity.density * scale,
            fontScale = parentDensity.fontScale
        )
        // The content sees the enlarged density, so its dp and sp sizes grow by the same factor.
        CompositionLocalProvider(LocalDensity provides scaledDensity) {
            H_LotteryPanelContent(vm)
        }
    }
}

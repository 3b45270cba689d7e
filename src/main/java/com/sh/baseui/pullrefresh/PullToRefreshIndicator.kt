/*
 * Shows a pull-to-refresh header whose height springs between zero and 60 dp, following the
 * refresh state and pull progress. The inner content keeps its full height, and the outer box
 * clips it so only the revealed part shows.
 */
package com.sh.baseui.pullrefresh

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sh.baseui.svga.SVGAImageViewFromAssert

/**
 * Full header height in dp, used both as the open target and as the content height.
 */
private val maxHeight = 60
@Composable
fun PullToRefreshIndicator(
    indicatorState: RefreshIndicatorState,
    pullToRefreshProgress: Float,
) {
    val height: Dp by animateDpAsState(
        when (indicatorState) {
            // Progress above 1 is capped, so 0.5 gives 30 dp and 1.4 gives 60 dp.
            RefreshIndicatorState.PullingDown -> maxHeight * pullToRefreshProgress.coerceAtMost(1f)
            RefreshIndicatorState.ReachedThreshold,
            RefreshIndicatorState.Refreshing -> maxHeight.toFloat()
            // The default state collapses to zero, so the spring animates closing.
            RefreshIndicatorState.Default -> 0f
        }.dp,
        animationSpec = spring(),
        label = "pullToRefreshIndicatorHeight"
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .clipToBounds(), // prevent content over flow
        contentAlignment = Alignment.TopCenter
    ) {
        // The fixed height keeps the content from squashing while the box grows.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(maxHeight.dp)
                .padding(15.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 15 dp padding on each side plus the 30 dp image fills the 60 dp column.
            SVGAImageViewFromAssert(
                "refresh_anim.svga",
                Modifier.requiredSize(30.dp)
            )
        }
    }
}

/*
 * Lays out one tab per title in equal cells sized from the bar's measured width, draws an
 * indicator under that row and puts the caller's divider below both. The text highlight comes from
 * pagerState.currentPage alone, so it jumps when the pager passes half way, while the indicator
 * also adds currentPageOffsetFraction and moves smoothly. Taps only call onClick; nothing here
 * scrolls the pager, so the caller has to.
 */
package com.sh.baseui.tablayout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Tabs of equal width filling the bar, over a [PagerState]. The indicator spans one tab (less
 * horizontalPadding on each side) and slides with the pager while it scrolls, so half way between
 * pages 0 and 1 it sits half way between the first two tabs. A tap reports the tab's index.
 */
@Composable
fun <T> TabBar2(
    tabTitles: List<T>,
    titleSelector: (T) -> String,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 0.dp,
    textSize: TextUnit = 14.sp,
    selectedTextSize: TextUnit = textSize,
    selectedTextColor: Color = Color.White,
    unselectedTextColor: Color = Color.Gray,
    divider: @Composable () -> Unit = {},
    indicatorCornerRadius: Dp = 0.dp,
    indicatorHeight: Dp = 2.dp,
    indicatorColor: Color = selectedTextColor,
    onClick: (Int) -> Unit,
) {
    // Returning early keeps tabTitles.size above zero for the division that sizes each tab; an
    // empty list draws nothing, not even the divider.
    if (tabTitles.isEmpty()) return
    Column(modifier = modifier.fillMaxWidth()) {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // BoxWithConstraints supplies the width the bar has; for example 360.dp and 4 titles
            // give 90.dp per tab.
            val tabWidth = maxWidth / tabTitles.size
            Column {
                Row {
                    tabTitles.forEachIndexed { index, tab ->
                        val selected = index == pagerState.currentPage
                        // Padding comes after width, so it sits inside the tab's cell, and
                        // clickable comes after padding, so only the inner area takes taps; with
                        // indication null no ripple shows.
                        Box(
                            modifier = Modifier
                                .testTag("tab_$index")
                                .width(tabWidth)
                                .padding(horizontal = horizontalPadding, vertical = 8.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { onClick(index) },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = titleSelector(tab),
                                color = if (selected) selectedTextColor else unselectedTextColor,
                                fontSize = if (selected) selectedTextSize else textSize,
                            )
                        }
                    }
                }
                // For example page 1 at offset 0.25 gives 1.25; with 90.dp tabs and 8.dp padding
                // the indicator starts at 120.5.dp and is 74.dp wide. The clamp stops it leaving
                // the first or last tab when the pager is dragged past an end.
                val position = (pagerState.currentPage + pagerState.currentPageOffsetFraction)
                    .coerceIn(0f, (tabTitles.size - 1).toFloat())
                // As the Column's second child the indicator sits below the tab row; offset shifts
                // where it is drawn without moving the tabs.
                Box(
                    modifier = Modifier
                        .offset(x = tabWidth * position + horizontalPadding)
                        .width(tabWidth - horizontalPadding * 2)
                        .height(indicatorHeight)
                        .background(indicatorColor, RoundedCornerShape(indicatorCornerRadius))
                )
            }
        }
        divider()
    }
}

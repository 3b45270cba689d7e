/*
 * Draws a row of page-indicator dots in which only a window of them shows at a time, and scrolls
 * that row so the current page stays near the middle. The current page is turned into a
 * first-visible index, and an effect animates the list state to that index. The current page's dot
 * is drawn with the selected size and colour, and tapping any dot passes its index to
 * onPageSelected.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.theme.Color1E2223
import kotlinx.coroutines.launch

@Composable
fun PartlyVisibleBannerIndicator(
    modifier: Modifier = Modifier,
    pageCount: Int,
    currentPage: Int,
    onPageSelected: (Int) -> Unit = {},
    itemSpaced: Dp = 11.dp,
    dotSize: Dp = 8.dp,
    selectedDotWidth: Dp = 18.dp,
    selectedDotHeight: Dp = 8.dp,
    selectedColor: Color = Color1E2223,
    unselectedColor: Color = Color1E2223,
    visibleDotCount: Int = 3,
) {
    // With zero or one page nothing is drawn, so no list state is created.
    if (pageCount <= 1) return

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // First visible dot index that keeps the current page centered within the visible window
    val scrollTargetIndex =
        remember(pageCount, currentPage) {
            // Example with 10 pages and the default window of 3, so half is 1: page 0 or 1 gives
            // index 0; page 8 or 9 meets 8 >= 10 - 1 - 1 and gives 7, showing dots 7 to 9; page 5
            // gives 4, showing dots 4 to 6.
            when {
                pageCount <= visibleDotCount -> {
                    0
                }

                currentPage <= visibleDotCount / 2 -> {
                    0
                }

                currentPage >= pageCount - visibleDotCount / 2 - 1 -> {
                    pageCount - visibleDotCount
                }

                else -> {
                    currentPage - visibleDotCount / 2
                }
            }
        }

    // The effect restarts each time currentPage changes, and it scrolls only when there are more
    // pages than the window holds.
    LaunchedEffect(currentPage) {
        if (pageCount > visibleDotCount) {
            coroutineScope.launch {
                listState.animateScrollToItem(index = scrollTargetIndex)
            }
        }
    }

    // The width fits exactly one selected dot, two plain dots and two gaps, which clips the rest
    // of the row.
    LazyRow(
        modifier = modifier.width(selectedDotWidth + (dotSize * 2f) + (itemSpaced * 2f)),
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(itemSpaced),
    ) {
        items(pageCount) { index ->
            val isSelected = index == currentPage
            Box(
                modifier =
                    Modifier
                        .width(if (isSelected) selectedDotWidth else dotSize)
                        .height(if (isSelected) selectedDotHeight else dotSize)
                        .clip(CircleShape)
                        .background(
                            if (isSelected) selectedColor else unselectedColor,
                        ).clickable { onPageSelected(index) },
            )
        }
    }
}

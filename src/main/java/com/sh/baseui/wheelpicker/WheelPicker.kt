package com.sh.baseui.wheelpicker

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.DpSize
import kotlin.math.abs
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * A vertical wheel of count rows, rowCount of them visible, that snaps a row to the middle. The
 * list is padded by rowCount / 2 rows at each end, so the first and last rows can reach the middle
 * too. When the wheel is first laid out, and whenever a scroll comes to rest on another row,
 * onScrollFinished gets the middle row's index and may return an index to settle on instead (null
 * keeps it). Rows away from the middle are drawn faded.
 */
@Composable
internal fun WheelPicker(
    modifier: Modifier,
    startIndex: Int,
    count: Int,
    rowCount: Int,
    size: DpSize,
    selectorProperties: SelectorProperties,
    onScrollFinished: (snappedIndex: Int) -> Int?,
    content: @Composable (index: Int) -> Unit,
) {
    val rowHeight = size.height / rowCount
    val state = rememberLazyListState(startIndex.coerceIn(0, (count - 1).coerceAtLeast(0)))
    val finished by rememberUpdatedState(onScrollFinished)
    val centerIndex by remember(state) { derivedStateOf { state.centerIndex() } }

    LaunchedEffect(state, count) {
        // The middle row once the list is at rest, each time it changes (the first layout too).
        snapshotFlow { if (state.isScrollInProgress) null else state.centerIndex() }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { index ->
                val target = finished(index)
                if (target != null && target != index && target in 0 until count) {
                    state.animateScrollToItem(target)
                }
            }
    }

    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        if (selectorProperties.enabled) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(rowHeight)
                    .background(selectorProperties.color, selectorProperties.shape)
                    .then(
                        selectorProperties.border?.let { Modifier.border(it, selectorProperties.shape) } ?: Modifier
                    )
            )
        }
        LazyColumn(
            modifier = Modifier
                .testTag("wheel")
                .size(size),
            state = state,
            contentPadding = PaddingValues(vertical = rowHeight * (rowCount / 2)),
            flingBehavior = rememberSnapFlingBehavior(state),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            items(count) { index ->
                Box(
                    modifier = Modifier
                        .height(rowHeight)
                        .fillMaxWidth()
                        .alpha(if (index == centerIndex) 1f else 0.4f),
                    contentAlignment = Alignment.Center
                ) {
                    content(index)
                }
            }
        }
    }
}

/**
 * The row whose middle is nearest the middle of the viewport.
 */
private fun LazyListState.centerIndex(): Int? {
    val info = layoutInfo
    val center = (info.viewportStartOffset + info.viewportEndOffset) / 2
    return info.visibleItemsInfo.minByOrNull { abs(it.offset + it.size / 2 - center) }?.index
}

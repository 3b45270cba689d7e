/*
 * Reports list or grid items that stay visible for at least a threshold time, with one overload
 * for LazyListState and one for LazyGridState that run the same logic. Each keeps a map from item
 * index to the time the item was first seen. The map is updated only when snapshotFlow emits a
 * changed visible-item list, so the threshold is checked on layout changes, not by a timer.
 */
package com.sh.bridge.util

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow

/**
 * 具有曝光时长阈值的曝光统计函数（用于 LazyColumn）
 * @param lazyState LazyListState 实例
 * @param threshold 曝光时长阈值（毫秒），达到此阈值才算有效曝光
 * @param onExposure 曝光回调 (itemIndex, timestamp)
 */
@Composable
fun TrackExposureWithThreshold(
    lazyState: LazyListState,
    threshold: Long = 300L,
    onExposure: (index: Int, timestamp: Long) -> Unit
) {
    // Maps item index to first-seen time; it survives recomposition and is not cleared when
    // lazyState changes.
    val visibleItems = remember { mutableMapOf<Int, Long>() }

    LaunchedEffect(lazyState) {
        snapshotFlow { lazyState.layoutInfo.visibleItemsInfo }
            .collect { visibleInfo ->
                val currentTime = System.currentTimeMillis()

                // 记录新进入的 item
                visibleInfo.forEach { itemInfo ->
                    if (itemInfo.index !in visibleItems) {
                        visibleItems[itemInfo.index] = currentTime
                    }
                }

                // 上报已达到阈值的 item，并清理已上报的和已离开屏幕的 item
                visibleItems.entries.removeAll { (index, startTime) ->
                    if (currentTime - startTime >= threshold) {
                        // Example: an item first seen at 1000 ms, with the next emission at 1400
                        // ms and threshold 300, gives 400 >= 300, so it is reported with timestamp
                        // 1400. The entry is then removed, so an item that is still visible is
                        // re-added on the next emission and can be reported again.
                        onExposure(index, currentTime)
                        true
                    } else {
                        // Below the threshold, an entry is dropped only if the item left the
                        // screen, so its timer restarts when it returns.
                        visibleInfo.none { info -> info.index == index }
                    }
                }
            }
    }
}

/**
 * 具有曝光时长阈值的曝光统计函数（用于 LazyGrid）
 * @param lazyState LazyGridState 实例
 * @param threshold 曝光时长阈值（毫秒），达到此阈值才算有效曝光
 * @param onExposure 曝光回调 (itemIndex, timestamp)
 */
@Composable
fun TrackExposureWithThreshold(
    lazyState: LazyGridState,
    threshold: Long = 300L,
    onExposure: (index: Int, timestamp: Long) -> Unit
) {
    // Same index-to-first-seen map and reporting rules as the LazyListState overload.
    val visibleItems = remember { mutableMapOf<Int, Long>() }

    LaunchedEffect(lazyState) {
        snapshotFlow { lazyState.layoutInfo.visibleItemsInfo }
            .collect { visibleInfo ->
                val currentTime = System.currentTimeMillis()

                // 记录新进入的 item
                visibleInfo.forEach { itemInfo ->
                    if (itemInfo.index !in visibleItems) {
                        visibleItems[itemInfo.index] = currentTime
                    }
                }

                // 上报已达到阈值的 item，并清理已上报的和已离开屏幕的 item
                visibleItems.entries.removeAll { (index, startTime) ->
                    if (currentTime - startTime >= threshold) {
                        onExposure(index, currentTime)
                        true
                    } else {
                        visibleInfo.none { info -> info.index == index }
                    }
                }
            }
    }
}

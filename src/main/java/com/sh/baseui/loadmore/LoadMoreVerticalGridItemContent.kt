/*
 * Draws one grid cell through itemContent. When it is the final cell in items, equals the last of
 * allItems, nothing is loading and more pages exist, it also starts an effect that calls loadMore.
 */
package com.sh.baseui.loadmore

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

private class LoadMoreVerticalGridItemContent<T>(
    private val items: List<T?>,
    private val itemContent: @Composable (Int, T?) -> Unit,
    private val allItems: List<T?>,
    private val isLoading: Boolean,
    private val hasNext: Boolean,
    private val loadMore: (() -> Unit)?,
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        val item = items[i]
        itemContent(i, item)
        // Request the next page once the last item is composed.
        if (i == items.lastIndex && item == allItems.last() && !isLoading && hasNext)
            // Keyed on Unit, so this fires once while the cell stays composed.
            LaunchedEffect(Unit) { loadMore?.invoke() }
    }
}

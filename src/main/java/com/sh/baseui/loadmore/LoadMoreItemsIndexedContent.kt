/*
 * Draws one grid cell and, when its value equals the last element of itemsInlined while not
 * loading and more pages exist, calls loadMore from a launched effect.
 */
package com.sh.baseui.loadmore

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

internal class LoadMoreItemsIndexedContent(
    private val items: List<Any?>,
    private val itemContent: @Composable (index: Int, value: Any?) -> Unit,
    private val itemsInlined: List<Any?>,
    private val isLoading: Boolean,
    private val hasNext: Boolean,
    private val loadMore: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyStaggeredGridItemScope, index: Int) {
        val item = items[index]
        itemContent(index, item)
        // Request the next page once the last item is composed
        if ((item == itemsInlined.last()) && !isLoading && hasNext) {
            val loadMoreEffect: suspend CoroutineScope.() -> Unit = remember(loadMore) { { loadMore() } }
            // Keyed on Unit, this runs once per entry into the branch; it runs again only after
            // the branch leaves composition, such as while isLoading is true.
            LaunchedEffect(Unit, loadMoreEffect)
        }
    }
}

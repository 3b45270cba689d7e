/*
 * Turns a span function taking scope, index and item into the grid's span callback of scope and
 * index. The item is read from items at that index.
 */
package com.sh.baseui.loadmore

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class LoadMoreVerticalGridItemSpan<T>(
    private val span: (LazyGridItemSpanScope, Int, T?) -> GridItemSpan,
    private val items: List<T?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, index, items[index])
}

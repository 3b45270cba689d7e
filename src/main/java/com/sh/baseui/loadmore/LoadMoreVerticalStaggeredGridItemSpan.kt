/*
 * Turns a span function of index and item into a staggered-grid span lookup by index, reading the
 * item from items.
 */
package com.sh.baseui.loadmore

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

private class LoadMoreVerticalStaggeredGridItemSpan<T>(
    private val span: (Int, T?) -> StaggeredGridItemSpan,
    private val items: List<T?>
) : (Int) -> StaggeredGridItemSpan {
    override fun invoke(index: Int): StaggeredGridItemSpan = span(index, items[index])
}

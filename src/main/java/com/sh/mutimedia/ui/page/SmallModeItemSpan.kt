/*
 * Turns a span function that takes the item into the (scope, index) form that lazy grids call.
 */
package com.sh.mutimedia.ui.page

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.sh.mutimedia.viewmodel.ImageSelectorData

private class SmallModeItemSpan(
    private val span: (LazyGridItemSpanScope, Int, ImageSelectorData) -> GridItemSpan,
    private val items: List<ImageSelectorData>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * items[index] throws if the grid asks for an index past the end of items, so items must be
     * the list the grid was given.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, index, items[index])
    }
}

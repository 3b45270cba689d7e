/*
 * Turns an (index, item) span function into the (scope, index) form that a lazy grid calls, taking
 * the item from the captured list.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.sh.commondata.api.mine.bean.TreasureRewardItem

class IndexedItemSpan(
    private val span: (LazyGridItemSpanScope.(Int, TreasureRewardItem) -> GridItemSpan) ,
    private val items: List<TreasureRewardItem>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The scope is passed through as the receiver, and an out-of-range index throws before
        // span runs.
        return span(scope  , index , items[index])
    }
}

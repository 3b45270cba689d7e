/*
 * Adapts an item-aware span lambda into the (scope, index) form a lazy grid expects, fetching
 * items[index] and passing the scope through as the receiver.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.sh.commondata.api.mine.bean.TreasureRewardItem

internal class ItemSpanFunction(
    private val span: LazyGridItemSpanScope.(Int, Any?) -> GridItemSpan,
    private val items: List<TreasureRewardItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span.invoke(scope, index, items[index])
}

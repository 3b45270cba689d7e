/*
 * Turns a per-item span lambda into a lazy grid's index-based span callback, running the lambda in
 * the grid's span scope on the item at that index.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.sh.commondata.api.mine.bean.MapPoint

internal class WalletItemSpan(
    private val span: LazyGridItemSpanScope.(MapPoint) -> GridItemSpan,
    private val items: List<MapPoint>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(scope, items[index])
    }
}

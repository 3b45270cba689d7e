/*
 * Turns a span function that also needs the sign entry into the two-argument span lambda a lazy
 * grid expects, looking the entry up in items by the same index.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.sh.commondata.api.common.bean.SignInfo

class MapSignItemSpan(
    private val span: (LazyGridItemSpanScope, Int, SignInfo) -> GridItemSpan,
    private val items: List<SignInfo>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        val item = items[index]
        return span(scope, index, item)
    }
}

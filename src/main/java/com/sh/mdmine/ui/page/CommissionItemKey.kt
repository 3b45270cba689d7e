/*
 * Turns a key function of index and item into a function of index alone by looking up
 * items[index].
 */
package com.sh.mdmine.ui.page

import com.sh.commondata.api.mine.bean.CommissionDayInfo

private class CommissionItemKey(
    private val key: (Int, CommissionDayInfo) -> Any,
    private val items: List<CommissionDayInfo>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}

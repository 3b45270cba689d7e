/*
 * Turns an (index, item) key function into an index-only one by looking up the item in the
 * captured list.
 */
package com.sh.mdmine.ui.page

import com.sh.commondata.api.mine.bean.TreasureRewardItem

class IndexedItemKey(
    private val key: (Int, TreasureRewardItem) -> Any,
    private val items: List<TreasureRewardItem>
) : (Int) -> Any? {
    override fun invoke( index: Int
    ): Any? = key(index, items[index])
}

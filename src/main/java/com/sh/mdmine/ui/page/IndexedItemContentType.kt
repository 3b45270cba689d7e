/*
 * Gives a content type for each grid index, but every index yields null, so all items share one
 * type.
 */
package com.sh.mdmine.ui.page

import com.sh.commondata.api.mine.bean.TreasureRewardItem

class IndexedItemContentType(
    private val items: List<TreasureRewardItem> ,
) : (Int) -> Any?{
    override fun invoke(index: Int): Any?  = items[index] ?.let { null }
}

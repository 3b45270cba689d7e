/*
 * Adapts a key lambda that takes (index, item) into a key lookup by index alone over items.
 */
package com.sh.mdmine.ui.page

import com.sh.commondata.api.mine.bean.TreasureRewardItem

internal class ItemKeyFunction(private val key: (Int, Any?) -> Any, private val items: List<TreasureRewardItem>) : (Int) -> Any {

    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}

package com.sh.mdmine.ui.page

import com.sh.commondata.api.mine.bean.TreasureRewardItem

// Items have no content type; the item is still looked up.
internal class ItemContentTypeFunction(private val items: List<TreasureRewardItem>) : (Int) -> Any? {
    /**
     * An index outside items throws before null is returned.
     */
    override fun invoke(index: Int): Any? = items[index].run { null }
}

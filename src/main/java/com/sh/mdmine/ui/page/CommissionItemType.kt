package com.sh.mdmine.ui.page

import com.sh.commondata.api.mine.bean.CommissionDayInfo

private class CommissionItemType(
    private val items: List<CommissionDayInfo>,
) : (Int) -> Any? {
    // Every item has a null content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here rather than returning null.
        items[index]
        return null
    }
}

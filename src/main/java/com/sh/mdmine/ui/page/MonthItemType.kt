package com.sh.mdmine.ui.page

private class MonthItemType(
    private val months: List<String>,
) : (Int) -> Any? {
    // Every item has a null content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here rather than returning null.
        months[index]
        return null
    }
}

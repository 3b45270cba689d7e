package com.sh.mdcommunity.ui.page

// Content type for every item is null; the list is still indexed for bounds checking.
private class TopCoverNullAt<T>(
    private val items: List<T>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The value read is discarded; only the range check matters.
        items[index]
        return null
    }
}

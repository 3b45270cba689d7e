/*
 * Maps a list index to a key built from both the index and its item.
 */
package com.sh.mdcommunity.ui.page

private class TopCoverKeyAt<T>(
    private val key: (index: Int, item: T) -> Any,
    private val items: List<T>
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}

/*
 * Maps a list index to its item's key; bad indexes throw.
 */
package com.sh.mdcommunity.ui.page

private class TopArticleKeyAt<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

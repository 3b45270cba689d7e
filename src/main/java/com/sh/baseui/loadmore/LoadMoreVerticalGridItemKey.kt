/*
 * Turns a key function of index and item into a key lookup by index alone.
 */
package com.sh.baseui.loadmore

private class LoadMoreVerticalGridItemKey<T>(
    private val key: (Int, T?) -> Any,
    private val items: List<T?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}

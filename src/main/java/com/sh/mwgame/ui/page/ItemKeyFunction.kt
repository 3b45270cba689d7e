/*
 * Builds a lazy-list key for an index by passing that index and its item from items to the key
 * lambda.
 */
package com.sh.mwgame.ui.page

private class ItemKeyFunction(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any by { index ->
    key(index, items[index])
}

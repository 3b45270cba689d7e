package com.sh.mdmine.ui.page

/** Maps an item index to the key of the item at that index. */
class ItemKeyAt(
    private val key: (Any?) -> Any?, private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must be within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int) = key(items[index])
}

/*
 * Resolves each list index to the key computed from that item.
 */
package com.sh.mdmine.ui.page.h

private class ItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

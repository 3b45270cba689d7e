/*
 * Turns an index into a list key by calling key(index, items[index]).
 */
package com.sh.mdmine.ui.dialog

@Suppress("UNCHECKED_CAST")
private class BuyMapGiftPackItemKey<T : Any>(
    private val items: List<T>,
    private val key: (index: Int, item: T) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}

/*
 * Derives a key for a list position from its index and item.
 */
package com.sh.mdmain.ui.page

class ItemKeyFunction(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}

/*
 * Maps a list index to that item's key by applying the key function.
 */
package com.sh.mdmine.ui.page

class FaqItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}

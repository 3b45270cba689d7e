/*
 * Turns an index into an item key by calling key(items[index]).
 */
package com.sh.mdmap.ui.page

class GameTagKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}

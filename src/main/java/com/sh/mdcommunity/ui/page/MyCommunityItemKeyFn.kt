/*
 * Turns a two-argument key function into an index-only key lookup over a list of items.
 */
package com.sh.mdcommunity.ui.page

/**
 * @Description : items 中 key
 */
class MyCommunityItemKeyFn(
    private val key: Function2<Int, Any?, Any?>,
    private val items: MutableList<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // The list is read at call time, so later edits show, and an index outside it throws
        // IndexOutOfBoundsException.
        return key.invoke(index, items[index])
    }
}

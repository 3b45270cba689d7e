/*
 * Content-type lookup that returns null for every index, so all items share one type.
 */
package com.sh.mdcommunity.ui.page

/**
 * @Description : items 中 类型
 */
class MyCommunityItemTypeFn(private val items: MutableList<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is still read, so an index outside the list throws.
        items[index]
        return null
    }
}

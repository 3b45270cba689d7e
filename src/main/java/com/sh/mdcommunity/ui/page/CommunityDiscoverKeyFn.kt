/*
 * Maps a list index to an item key via key(items[index]).
 */
package com.sh.mdcommunity.ui.page

class CommunityDiscoverKeyFn(
    private val key: (item: Any?) -> Any,
    private val items: List<*>
): (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

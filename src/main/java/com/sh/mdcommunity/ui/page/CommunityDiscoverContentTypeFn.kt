/*
 * Maps a list index to a content type by applying contentType to items[index].
 */
package com.sh.mdcommunity.ui.page

class CommunityDiscoverContentTypeFn(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

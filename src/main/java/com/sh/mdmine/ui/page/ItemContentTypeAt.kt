package com.sh.mdmine.ui.page

/** Maps an item index to the content type of the item at that index. */
class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?, private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must be within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int) = contentType(items[index])

}

/*
 * Maps a list index to the contentType of the item at that index.
 */
package com.sh.mutimedia.ui.page

private class BigModeItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])

}

/*
 * Adapts an item-based contentType function into an index-based one by looking up items[index]
 * first.
 */
package com.sh.mutimedia.ui.page

import com.sh.mutimedia.utils.Album

private class AlbumItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Album>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])

}

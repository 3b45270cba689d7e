/*
 * Turns an item-based key function into an index-based one by passing items[index] to it.
 */
package com.sh.mutimedia.ui.page

import com.sh.mutimedia.utils.Album

private class AlbumItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Album>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])

}

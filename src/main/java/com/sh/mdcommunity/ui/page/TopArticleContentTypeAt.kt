/*
 * Maps a list index to its item's content type; bad indexes throw.
 */
package com.sh.mdcommunity.ui.page

private class TopArticleContentTypeAt<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<T>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

/*
 * Maps a list index to an item content type: it reads items[index], which throws for an
 * out-of-range index, and then returns null.
 */
package com.sh.mwgame.ui.page

private class ItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? by { index ->
    items[index]
    null
}

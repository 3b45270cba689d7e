/*
 * Adapts a per-item content-type lambda into a lookup by list index.
 */
package com.sh.mdmine.ui.page.h

private class ItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

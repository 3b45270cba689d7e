/*
 * Adapts a per-item content-type function to the lazy list's index-based lookup.
 */
package com.sh.mdmine.ui.page

class FaqItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

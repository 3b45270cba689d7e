/*
 * Function from a list index to a value that always returns null.
 */
package com.sh.mdmain.ui.page

class ItemAccessFunction(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here before null is returned.
        items[index]
        return null
    }
}

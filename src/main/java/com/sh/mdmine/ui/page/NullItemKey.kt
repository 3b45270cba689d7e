package com.sh.mdmine.ui.page

/** Default item key: no key for any item. */
object NullItemKey : (Any?) -> Void? {
    /**
     * Typed Void?, so null is the only possible result.
     */
    override fun invoke(item: Any?) = null
}

package com.sh.mdmine.ui.page

// Default per-item lambda of the lazy list: always yields null.
object FaqItemsNullKey : (Any?) -> Any? {
    /**
     * A null result leaves the lazy list on its default behaviour.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}

package com.sh.mdmap.ui.page

// Default item key: no key for any item.
object GameTagItemNullKey : (Any) -> Void? {
    /**
     * A null key lets the lazy list fall back to item position.
     */
    override fun invoke(item: Any): Void? {
        return null
    }
}

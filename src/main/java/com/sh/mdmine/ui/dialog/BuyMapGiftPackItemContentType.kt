package com.sh.mdmine.ui.dialog

@Suppress("UNCHECKED_CAST")
private class BuyMapGiftPackItemContentType<T : Any>(
    private val items: List<T>
) : (Int) -> Any? {
    // Every item shares the same (null) content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // Indexing anyway makes a bad index throw, just as the key lookup does.
        items[index]
        return null
    }
}

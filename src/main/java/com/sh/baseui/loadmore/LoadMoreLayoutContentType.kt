package com.sh.baseui.loadmore

private class LoadMoreLayoutContentType<T>(
    private val items: List<T?>,
) : (Int) -> Any? {
    // All items share the default (null) content type.
    override fun invoke(index: Int): Any? {
        // The value is discarded, but an out-of-range index still throws here.
        items[index]
        return null
    }
}

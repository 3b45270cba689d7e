package com.sh.mutimedia.ui.page

/**
 * Always returns null, whatever item it is given.
 */
private object AlbumItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null

}

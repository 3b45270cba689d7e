/*
 * A key function that returns null for every item it is given.
 */
package com.sh.mutimedia.ui.page

private object AlbumItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null

}

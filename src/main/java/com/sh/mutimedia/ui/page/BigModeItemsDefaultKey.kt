/*
 * A key function returning null for any item passed to it.
 */
package com.sh.mutimedia.ui.page

private object BigModeItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null

}

/*
 * Key function that returns null for every item, whatever is passed.
 */
package com.sh.mdmine.ui.page

internal object WalletItemDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}

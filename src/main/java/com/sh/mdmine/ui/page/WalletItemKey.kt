/*
 * Looks up the item at an index and returns the key the given lambda derives from it.
 */
package com.sh.mdmine.ui.page

import com.sh.commondata.api.mine.bean.MapPoint

internal class WalletItemKey(
    private val key: (MapPoint) -> Any,
    private val items: List<MapPoint>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}

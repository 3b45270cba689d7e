/*
 * Adapts a per-item content type lambda to the index-based form a lazy grid expects.
 */
package com.sh.mdmine.ui.page

import com.sh.commondata.api.mine.bean.MapPoint

internal class WalletItemContentType(
    private val contentType: (MapPoint) -> Any?,
    private val items: List<MapPoint>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

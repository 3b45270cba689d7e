/*
 * Adapts an (index, item) key function into the index-only form by looking the item up in items.
 */
package com.sh.mutimedia.ui.page

import com.sh.mutimedia.viewmodel.ImageSelectorData

private class SmallModeItemKey(
    private val key: (Int, ImageSelectorData) -> Any,
    private val items: List<ImageSelectorData>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}

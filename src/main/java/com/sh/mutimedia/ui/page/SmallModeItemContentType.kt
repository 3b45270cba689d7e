package com.sh.mutimedia.ui.page

import com.sh.mutimedia.viewmodel.ImageSelectorData

private class SmallModeItemContentType(
    private val items: List<ImageSelectorData>,
) : (Int) -> Any? {

    // Items have no content type; the lookup only checks the index
    override fun invoke(index: Int): Any? {
        items[index]
        // Returning null gives every item the same content type.
        return null
    }

}

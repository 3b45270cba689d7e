/*
 * Handles a tap on a selected image in big mode. Unless the image is already the pager's current
 * page, it writes the image's position in images into clickIndex.
 */
package com.sh.mutimedia.ui.page

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import com.sh.mutimedia.viewmodel.ImageSelectorData

private class BigModeClickAction(
    private val selectedImages: ImageSelectorData,
    private val images: List<ImageSelectorData>,
    private val pageState: PagerState,
    private val clickIndex: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // Jump to the tapped image unless it is already the current page
        val originalUri = selectedImages.originalUri
        if (originalUri != null && originalUri == images[pageState.currentPage].originalUri) return
        val uriIndex = images.indexOfFirst {
            it.originalUri != null && it.originalUri == originalUri
        }
        // indexOfFirst yields -1 when no image has the same non-null originalUri, or when
        // originalUri is null. That -1 is stored unchanged.
        clickIndex.intValue = uriIndex
    }

}

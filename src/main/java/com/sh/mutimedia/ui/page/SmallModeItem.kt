/*
 * Renders one square cell of a lazy image grid from the shared list of ImageSelectorData, looked
 * up by the index the grid passes to invoke. The cell has two separate callbacks. Tapping the
 * whole cell sends the index to onChangeBigMode. The selection control inside ImageThumbnailItem
 * sends the index to onSelectedImage. Both transition scopes are passed unchanged to
 * ImageThumbnailItem.
 */
package com.sh.mutimedia.ui.page

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sh.bridge.ktx.shClickable
import com.sh.mutimedia.viewmodel.ImageSelectorData

/**
 * Grid cell of the small album mode, used as the itemsIndexed content.
 */
internal class SmallModeItem(
    private val items: List<ImageSelectorData>,
    private val onChangeBigMode: (Int) -> Unit,
    private val sharedTransitionScope: SharedTransitionScope,
    private val animatedVisibilityScope: AnimatedVisibilityScope,
    private val onSelectedImage: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must be within items, otherwise the lookup throws IndexOutOfBoundsException.
        val item = items[index]
        val selected = item.selected
        val selectedIndex = item.selectedIndex
        //显示
        ImageThumbnailItem(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1.0f)
                .shClickable {
                    onChangeBigMode(index)
                },
            sharedTransitionScope,
            animatedVisibilityScope,
            item,
            index,
            selected,
            //是否选中
            {
                // Selection reports only the index; the caller decides how the selected state and
                // order number change.
                onSelectedImage(index)
            },
            //选择第几位
            selectedIndex
        )
    }
}

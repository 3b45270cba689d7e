/*
 * Animates the list until the item at index 6 sits at the top with zero pixel offset.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToSixthItem(lazyColumnState: LazyListState) {
    lazyColumnState.animateScrollToItem(6, 0)
}

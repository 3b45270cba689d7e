/*
 * Animates a staggered grid back to its first item.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

internal suspend fun scrollToTop(state: LazyStaggeredGridState) {
    state.animateScrollToItem(0)
}

/*
 * Jumps instantly, without animation, to the first item at zero offset.
 */
package com.sh.mwcomment.ui.page

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollChildListToTop(childListState: LazyListState) {
    childListState.scrollToItem(0, 0)
}

/*
 * Animates the pager to page index 1, suspending until the scroll completes.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToPageOne(pagerState: PagerState) {
    pagerState.animateScrollToPage(1)
}

/*
 * Suspends until the pager finishes animating to the given page.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPage(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}

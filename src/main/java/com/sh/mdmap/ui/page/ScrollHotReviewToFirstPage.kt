/*
 * Suspends while the pager animates to page 0, so it must be called from a coroutine.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.pager.PagerState

suspend fun scrollHotReviewToFirstPage(pageState: PagerState) {
    pageState.animateScrollToPage(0)
}

/*
 * Suspends until the pager's animated scroll to the given page ends, so it must run in a
 * coroutine.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.pager.PagerState

suspend fun scrollPagerToPage(pageState: PagerState, page: Int) {
    pageState.animateScrollToPage(page)
}

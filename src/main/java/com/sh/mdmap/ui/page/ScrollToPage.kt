/*
 * Animates the pager to the given page, suspending until the animation ends or is cancelled.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPage(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)

}

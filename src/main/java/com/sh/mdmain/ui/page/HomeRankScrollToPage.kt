/*
 * Jumps the pager straight to the given page without animation, suspending until done.
 */
package com.sh.mdmain.ui.page

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToRankPage(pagerState: PagerState, index: Int) {
    pagerState.scrollToPage(index)
}

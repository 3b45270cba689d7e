/*
 * Suspends while the pager jumps, unanimated, to the given page index.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToArticleTab(pagerState: PagerState, index: Int) {
    pagerState.scrollToPage(index)
}

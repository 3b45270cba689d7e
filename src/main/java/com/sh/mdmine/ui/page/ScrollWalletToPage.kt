/*
 * Moves the pager straight to a page, with no animation.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollWalletToPage(state: PagerState, page: Int) {
    state.scrollToPage(page)
}

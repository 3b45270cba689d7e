/*
 * Animates the pager to a page, suspending until the animation ends.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.pager.PagerState

internal suspend fun animateUserSpaceToPage(state: PagerState, page: Int) {
    state.animateScrollToPage(page)
}

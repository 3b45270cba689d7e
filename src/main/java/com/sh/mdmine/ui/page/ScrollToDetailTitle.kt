package com.sh.mdmine.ui.page

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState

/**
 * Scrolls so that the detail section starts right below the title bar.
 */
internal suspend fun ScrollToDetailTitle(
    scrollState: ScrollState,
    detailY: MutableFloatState,
    titleHeight: MutableFloatState
) {

    // Each value is truncated first: detailY 850.7 and titleHeight 120.4 give 850 - 120 = 730.
    val position =
        detailY.floatValue.toInt() - titleHeight.floatValue.toInt()
    scrollState.animateScrollTo(position)
}

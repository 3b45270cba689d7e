/*
 * Animates a scroll state back to offset zero, suspending while the animation runs.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.ScrollState

internal suspend fun scrollToTop(scrollState: ScrollState) {
    scrollState.animateScrollTo(0)
}

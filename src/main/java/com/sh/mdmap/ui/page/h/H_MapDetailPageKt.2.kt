package com.sh.mdmap.ui.page.h

import androidx.compose.runtime.MutableLongState

/**
 * Writing longValue invalidates Compose readers of this state, causing recomposition.
 */
private fun setBannerVideoStateFirst(state: MutableLongState, l: Long) {
    state.longValue = l
}


private fun setBannerVideoStateSecond(state: MutableLongState, l: Long) {
    state.longValue = l
}

/*
 * Suspends 500 ms without blocking the thread, then calls onShow.
 */
package com.sh.mdmap.ui.dialog.h

import kotlinx.coroutines.delay

private suspend fun showAfterDelay(
    onShow: () -> Unit
) {
    delay(500)
    onShow()
}

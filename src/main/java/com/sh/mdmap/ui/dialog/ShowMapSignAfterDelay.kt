/*
 * Waits 500 ms, then calls onShow; cancelling the coroutine during the wait skips it.
 */
package com.sh.mdmap.ui.dialog

import kotlinx.coroutines.delay

suspend fun showMapSignAfterDelay(onShow: () -> Unit) {
    delay(500)
    onShow()
}

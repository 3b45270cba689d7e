/*
 * A callback with no arguments that fires haptic feedback on the held view.
 */
package com.sh.mdcommunity.ui.page

import android.view.View

private class HapticFeedbackAction(
    private val currentView: View
) : () -> Unit {
    override fun invoke() {
        currentView.performHapticFeedback(13)
    }
}

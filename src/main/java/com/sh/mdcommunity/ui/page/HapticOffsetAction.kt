/*
 * Fires haptic feedback on the held view for an Offset event, ignoring the offset itself.
 */
package com.sh.mdcommunity.ui.page

import android.view.View

import androidx.compose.ui.geometry.Offset

private class HapticOffsetAction(
    private val currentView: View
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        currentView.performHapticFeedback(25)
    }
}

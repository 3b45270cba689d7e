/*
 * A reset callback that returns the shared tap state to its idle values.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.sh.commondata.api.mine.bean.TreasureRewardItem

/**
 * Clears the tap position and hides the reward detail.
 */
class TapResetHandler(
    private val tapOffsetDelegate: MutableState<Offset>,
    private val showRewardDetailDelegate: MutableState<TreasureRewardItem?>
) : Function0<Unit> {
    override fun invoke() {
        // Offset.Zero and null act as the no-tap and no-detail values, which TapHandler overwrites
        // on the next tap.
        tapOffsetDelegate.value = Offset.Zero
        showRewardDetailDelegate.value = null
    }
}

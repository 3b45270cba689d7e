/*
 * Effect cleanup that dispatches a fixed close-report log intent to the view model when the effect
 * leaves composition or restarts.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult

import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.TreasureChestRewardViewModel

class ReportCloseOnDispose(private val vm: TreasureChestRewardViewModel) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("TREASURE_CHEST_REWARD_CLOSE"))
    }
}

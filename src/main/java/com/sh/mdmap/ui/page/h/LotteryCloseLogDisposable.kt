/*
 * Dispatches a MAP_POINTS_LOTTERY_CLOSE report intent to the view model when the effect is
 * disposed.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel

class LotteryCloseLogDisposable(private val vm: MapPointsLotteryViewModel) :
    DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or restarts.
     */
    override fun dispose() {
        vm.dispatch(ReportLogIntent("MAP_POINTS_LOTTERY_CLOSE"))
    }
}

/*
 * Compose disposal hook: when the DisposableEffect that returns it leaves composition or restarts,
 * dispose dispatches a close log intent to the lottery view model.
 */
package com.sh.mdmap.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel

class MapPointsLotteryCloseEffect(private val vm: MapPointsLotteryViewModel) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("MAP_POINTS_LOTTERY_CLOSE"))
    }
}

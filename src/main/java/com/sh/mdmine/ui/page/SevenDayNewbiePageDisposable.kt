/*
 * When the effect is disposed, sends a close event and then a stay-duration event carrying the
 * view model's activityId.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.SevenDayNewbieViewModel

/**
 * 离开页面上报「关闭 + 停留时长」的句柄。
 */
internal class SevenDayNewbiePageDisposable(
    private val vm: SevenDayNewbieViewModel,
    private val enterTime: Long,
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("SEVEN_DAY_NEWBIE_CLOSE"))
        val durationMs = System.currentTimeMillis() - enterTime
        // Integer division rounds down to whole seconds, so 2,999 ms gives 2 and 999 ms gives 0.
        val durationSeconds = (durationMs / 1000L).toInt()
        vm.dispatch(
            ReportLogIntent(
                "SEVEN_DAYS_PAGE_STAY_DURATION", mutableMapOf(
                    "activityId" to vm.activityId,
                    "duration" to durationSeconds,
                )
            )
        )
    }
}

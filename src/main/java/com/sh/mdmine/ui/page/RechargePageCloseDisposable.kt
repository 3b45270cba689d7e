/*
 * Reports the recharge page close event through the view model when the Compose effect that
 * returns this handle is disposed.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.RechargeViewModel

/** 离开屏幕上报关闭日志的句柄 */
internal class RechargePageCloseDisposable(
    private val vm: RechargeViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("RECHARGE_CLOSE"))
    }
}

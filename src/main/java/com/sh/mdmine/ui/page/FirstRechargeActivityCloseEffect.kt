/*
 * Effect cleanup for the first-recharge activity page: when disposed, it sends a
 * FIRST_RECHARGE_ACTIVITY_CLOSE log intent through its view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.FirstRechargeActivityPageViewModel

class FirstRechargeActivityCloseEffect(
    private val vm: FirstRechargeActivityPageViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("FIRST_RECHARGE_ACTIVITY_CLOSE"))
    }
}

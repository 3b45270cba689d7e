/*
 * On disposal of the surrounding effect, dispatches a close log intent for the commission
 * withdrawal screen to its view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.CommissionWithdrawalViewModel

class CommissionWithdrawalCloseEffect(
    private val vm: CommissionWithdrawalViewModel
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(
            ReportLogIntent("COMMISSION_WITHDRAWAL_CLOSE")
        )
    }
}

/*
 * Sends the withdraw-record close log intent to its view model when the Compose disposable effect
 * that returned this object is disposed.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.CommissionWithdrawRecordViewModel

class CommissionWithdrawCloseEffect(  // DisposableEffectResult 是一个接口，可以自己实现
    private val viewModel: CommissionWithdrawRecordViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.dispatch(ReportLogIntent("COMMISSION_WITHDRAW_RECORD_CLOSE"))
    }
}

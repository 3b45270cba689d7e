/*
 * Reports a WALLET_CLOSE log intent through the wallet view model when the Compose disposable
 * effect is disposed.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult

import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.WalletViewModel

class WalletCloseLogEffect(private val viewModel: WalletViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.dispatch(ReportLogIntent("WALLET_CLOSE"))
    }
}

/*
 * Disposal result that reports a wallet-detail close log when its effect is disposed.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult

import com.sh.bridge.ktx.reportPageLog

class WalletDetailCloseEffect : DisposableEffectResult {
    override fun dispose() {
        reportPageLog("WALLET_DETAIL_CLOSE")
    }
}

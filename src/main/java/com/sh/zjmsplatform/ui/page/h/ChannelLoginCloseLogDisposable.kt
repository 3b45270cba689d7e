/*
 * Logs the channel login screen closing: when its owning effect is disposed, it dispatches a
 * ReportLogIntent tagged CHANNEL_LOGIN_CLOSE to the view model.
 */
package com.sh.zjmsplatform.ui.page.h

import androidx.compose.runtime.DisposableEffectResult

import com.sh.core.base.ReportLogIntent
import com.sh.zjmsplatform.viewmodel.ChannelLoginViewModel

class ChannelLoginCloseLogDisposable(
    private val vm: ChannelLoginViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("CHANNEL_LOGIN_CLOSE"))
    }
}

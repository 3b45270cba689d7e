/*
 * Sends a close report through the mall view model when the DisposableEffect that returns it is
 * disposed.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.MallViewModel

class MallPageDisposeResult(
    private val vm: MallViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("MALL_CLOSE"))
    }
}

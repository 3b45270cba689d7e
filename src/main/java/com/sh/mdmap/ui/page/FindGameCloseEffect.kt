package com.sh.mdmap.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.FindGameViewModel

// Reports the page close when the effect leaves composition.
class FindGameCloseEffect(
    private val vm: FindGameViewModel,
) : DisposableEffectResult {
    /**
     * Runs when the owning DisposableEffect leaves composition or its keys change.
     */
    override fun dispose() {
        vm.dispatch(
            ReportLogIntent("FIND_GAME_CLOSE"),
        )
    }
}

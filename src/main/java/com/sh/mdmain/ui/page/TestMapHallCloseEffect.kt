/*
 * Disposal hook for a Compose DisposableEffect that logs the test map hall closing through the
 * view model.
 */
package com.sh.mdmain.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmain.viewmodel.TestMapHallViewModel

class TestMapHallCloseEffect(
    private val vm: TestMapHallViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("TEST_MAP_HALL_CLOSE"))
    }
}

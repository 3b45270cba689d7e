package com.sh.mdmain.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmain.viewmodel.TestMapHallViewModel

class TestMapHallCloseEffect(
    private val vmInlined: TestMapHallViewModel,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition, logging the hall close once per disposal.
     */
    override fun dispose() {
        vmInlined.dispatch(ReportLogIntent("TEST_MAP_HALL_CLOSE"))
    }
}

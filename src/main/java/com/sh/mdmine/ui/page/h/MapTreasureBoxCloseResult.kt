/*
 * When its DisposableEffect is disposed, the close result dispatches a MAP_TREASURE_BOX_CLOSE
 * report-log intent.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.runtime.DisposableEffectResult

import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel

private class MapTreasureBoxCloseResult(
    private val vm: MapTreasureBoxViewModel
) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("MAP_TREASURE_BOX_CLOSE"))
    }

}

/*
 * Serves as a DisposableEffect result. When it is disposed, it dispatches a MAP_TREASURE_BOX_CLOSE
 * report-log intent to the view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel

internal class MapTreasureBoxCloseReport(private val viewModel: MapTreasureBoxViewModel) : DisposableEffectResult {

    override fun dispose() {
        viewModel.dispatch(ReportLogIntent("MAP_TREASURE_BOX_CLOSE"))
    }
}

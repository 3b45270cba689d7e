/*
 * Sends a MAP_DETAIL_DETAIL_CLOSE log intent through the basic info view model when its
 * DisposableEffect leaves composition or restarts.
 */
package com.sh.mdmap.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.MapBasicInfoViewModel

class MapBasicInfoCloseLogger(private val vm: MapBasicInfoViewModel) :
    DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("MAP_DETAIL_DETAIL_CLOSE"))
    }
}

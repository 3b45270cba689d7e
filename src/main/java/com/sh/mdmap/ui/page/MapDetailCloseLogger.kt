/*
 * Logs MAP_DETAIL_CLOSE with the view model's mapId on dispose; mapId is read when dispose runs,
 * not when the logger is built.
 */
package com.sh.mdmap.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.MapDetailViewModel

class MapDetailCloseLogger(private val vm: MapDetailViewModel) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(
            ReportLogIntent(
                "MAP_DETAIL_CLOSE",
                mutableMapOf("mapId" to vm.mapId)
            )
        )
    }
}

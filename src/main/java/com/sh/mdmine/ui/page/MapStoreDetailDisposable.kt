/*
 * Logs a store-detail close event, with the map id, when its Compose effect is disposed.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult

import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.MapStoreDetailViewModel

class MapStoreDetailDisposable(private val vm: MapStoreDetailViewModel) : DisposableEffectResult {
    override fun dispose() {
        // The map id is read from the view state as it stands at disposal.
        vm.dispatch(
            ReportLogIntent(
                "MAP_STORE_DETAIL_CLOSE", mutableMapOf(
                    "mapId" to vm.viewStates.mapId
                )
            )
        )
    }
}

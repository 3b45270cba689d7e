/*
 * Logs a store-list close event, with no extra parameters, when its Compose effect is disposed.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult

import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.MapMallDetailViewModel

class MapMallListDisposable(private val vm: MapMallDetailViewModel) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("MAP_STORE_LIST_CLOSE"))
    }

}

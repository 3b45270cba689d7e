/*
 * Returned from a DisposableEffect, it dispatches a MAP_DETAIL_CLOSE log intent with the view
 * model's mapId when the effect is disposed.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.runtime.DisposableEffectResult

import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.MapDetailViewModel

import kotlin.collections.mutableMapOf

internal class MapDetailCloseEffect(private val vm: MapDetailViewModel) : DisposableEffectResult {
    override fun dispose() {
        vm.dispatch(ReportLogIntent("MAP_DETAIL_CLOSE", mutableMapOf("mapId" to vm.mapId)))
    }
}

/*
 * Logs a goods-detail close event, with the goods id, when its Compose effect is disposed.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.DisposableEffectResult

import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.MapGoodsDetailViewModel

class MapGoodsDetailDisposable(private val vm: MapGoodsDetailViewModel) : DisposableEffectResult {
    override fun dispose() {
        // The goods id is read from the view state at disposal, not when the object is built.
        vm.dispatch(
            ReportLogIntent(
                "MAP_GOODS_DETAIL_CLOSE", mutableMapOf(
                    "goodsId" to vm.viewStates.goodsId
                )
            )
        )
    }
}

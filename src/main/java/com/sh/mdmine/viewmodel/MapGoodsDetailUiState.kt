/*
 * Immutable screen state for one map goods item; every field defaults to empty text, zero or null,
 * so a state can be built before any data loads.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.mdmine.consts.CoinType

data class MapGoodsDetailUiState(
    val goodsId: String = "",
    val cover: String = "",
    val goodsName: String = "",
    val typeName: String = "",
    val type: Int = 0,
    val mapName: String = "",
    val detail: String = "",
    val state: Int = 0,
    val vipDiscountRate: String = "",
    val priceUiState: PriceUiState = PriceUiState(),
    val recommendGoodsList: List<MapGoods>? = null,
) {
    /**
     * Price fields grouped apart from the rest: price is the amount shown and originalPrice the
     * undiscounted one.
     */
    data class PriceUiState(
        val currency: Int = CoinType.NONE.type,
        val currencyName: String = "",
        val price: Int = 0,
        val hasDiscount: Boolean = false,
        val originalPrice: Int = 0,
        val discountPercent: String = "",
    )
}

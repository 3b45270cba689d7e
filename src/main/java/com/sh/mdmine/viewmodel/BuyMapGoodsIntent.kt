/*
 * Groups the user intents for buying a map good: opening and closing the buy dialog, changing
 * count, SKU, coin type and points, pricing, buying, and fetching details or related items. Each
 * nested type implements IUiIntent directly, not the sealed class, so the sealed class only groups
 * them by name.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.SKuChild
import com.sh.core.base.IUiIntent
import com.sh.mdmine.consts.CoinType

sealed class BuyMapGoodsIntent {

    // Buy dialog
    data class OpenBuyDialog(val goodsId : String) : IUiIntent
    data class CloseBuyDialog(val isReset : Boolean = false) : IUiIntent
    data class ChangeBuyCount(val count : Int) : IUiIntent
    data class ChangeSelectSku(val sku : SKuChild) : IUiIntent
    data class ChangePayCoinType(val coinType: CoinType) : IUiIntent

    data object CalculateOrderPrice : IUiIntent

    data object ChangeUseUniversalPoints : IUiIntent

    data object ReShowBuyDialog : IUiIntent

    /**
     * Callers must pass false to buy without showing the dialog.
     */
    data class Buy(val showDialog : Boolean = true) : IUiIntent
    data object CloseBuySuccessDialog : IUiIntent
    data object ResetBuySuccess : IUiIntent
    data object ResetBuyError : IUiIntent


    /**
     * Related items are requested only when requestRelated is set.
     */
    data class GetGoodsDetail(
        val goodsId: String,
        val requestRelated: Boolean = false
    ) : IUiIntent

    /**
     * Either id may be left null.
     */
    data class GetMapVoucherRelated(val goodsId : String? = null, val treasureId : String? = null) : IUiIntent

    data class GetMapGoodsRelated(val goodsId: String) : IUiIntent
}

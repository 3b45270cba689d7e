/*
 * Declares the intents of the platform mall detail screen: paging goods, selecting a goods item or
 * category, and filtering by coin type.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent
import com.sh.mdmine.consts.CoinType

/**
 * The nested classes implement IUiIntent and do not extend this sealed class, which only groups
 * them under one name.
 */
sealed class PlatformMallDetailIntent {
    /**
     * 获取商品列表
     */
    data class GetGoods(val isRefresh: Boolean) : IUiIntent

    /**
     * 更改选择的商品
     */
    data class ChangeGoodsSelected(val goodsId: String) : IUiIntent

    /**
     * 选中的商品分类改变
     */
    data class ChangeTypeSelected(val index: Int) : IUiIntent

    /**
     * 货币类型改变
     */
    data class Filter(val coinType: CoinType) : IUiIntent
}

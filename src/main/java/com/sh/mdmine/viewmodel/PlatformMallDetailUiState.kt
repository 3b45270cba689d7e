/*
 * Immutable screen state bundling paging, loading flag, selections, coin filter, goods list and
 * three coin balances.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.PlatformGoods
import com.sh.commondata.api.mine.bean.PlatformProductCategory
import com.sh.mdmine.consts.CoinType

/**
 * Defaults form the starting state: page 1, no next page, nothing selected, empty lists, zero
 * balances.
 */
data class PlatformMallDetailUiState(
    val page: Int = 1,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val selectedGoods: PlatformGoods? = null,
    val filterType: CoinType? = null,
    val categories: List<PlatformProductCategory> = emptyList(),
    val selectedCategory: PlatformProductCategory? = null,
    val goodsId: String? = null,
    val goodsList: List<PlatformGoods> = emptyList(),
    val rxCoin: Int = 0,
    val goldCoin: Int = 0,
    val integral: Int = 0,
)

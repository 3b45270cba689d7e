/*
 * Holds the immutable state of a dialog for buying map goods as one data class whose fields all
 * have defaults, so an empty state can be built with no arguments and later states made with copy.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.DiscountInfo
import com.sh.commondata.api.mine.bean.SkuParent
import com.sh.mdmine.consts.CoinType

/**
 * Unit prices are kept as strings, while count, balances and totals are integers; currencyType
 * starts at the type of CoinType.NONE, and canBuyByMapScore and currentPayCoinType default to
 * null.
 */
data class BuyMapGoodsDialogUiState(
    val goodsId: String = "",
    val name: String = "",
    val cover: String = "",
    val price: String = "", //需要的米币数
    val type: String = "",
    val mapName: String = "",
    val desc: String = "",
    val isNewProduct: Boolean = false,
    val discountPrice: String = "", //会员折扣金额
    val hasDiscount: Boolean = false,
    val currencyType: Int = CoinType.NONE.type,
    val currencyName: String = "",
    val skus: SkuParent? = null,
    val vipDiscountRate: String = "", //会员折扣比例
    val count: Int = 1,
    val balance: Int = 0,
    val totalPrice: Int = 0,
    val totalAmount: Int = 0,
    val totalDiscount: Int = 0,
    val discountInfo: List<DiscountInfo>? = null,
    val canBuy: Boolean = true,
    val canBuyReason: String = "",
    val universalPointsBalance: Int = 0,
    val useUniversalPoints: Boolean = false,
    val preOrderId: String = "",
    val forever: Boolean = false,
    val updateTime: String? = null,
    val isVoucher: Boolean = false,
    val canBuyByMapScore: Boolean? = null, //是否可以用魔豆购买
    val currentPayCoinType: CoinType? = null, //当前使用的支付货币类型
)

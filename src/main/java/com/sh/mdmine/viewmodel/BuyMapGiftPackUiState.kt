package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.BuySuccessResult
import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.mdmine.consts.CoinType

/**
 * 购买礼包活动页面UI状态
 */
data class BuyMapGiftPackUiState(
    val packId: String = "",
    val index: Int = 0,
    // 弹窗状态
    val showBuyDialog: Boolean = false,
    val showConfirmDialog: Boolean = false,
    val showRepeatGoodsDialog: Boolean = false,
    val showBuySuccessDialog: Boolean = false,
    // 礼包基本信息
    val name: String = "",
    val goodsList: List<MapGoods> = emptyList(),
    val unsold: Boolean = false,
    // 购买状态
    val canBuy: Boolean = true,
    val canBuyReason: String = "",
    val totalAmount: Int = 0, // 实付金额
    val originalPrice: Int = 0, // 原价
    val discountPercent: Int = 0, // 礼包特惠折扣百分比
    val universalPointsBalance: Int = 0, // 万能点余额
    val useUniversalPoints: Boolean = false,
    val currencyName: String = "",
    val currencyType: Int = CoinType.RX_COIN.type, // 货币类型
    val balance: Int = 0,
    // 重复物品信息
    val repeatGoods: List<MapGoods>? = null,
    val repeatReturnPoints: Int? = null,
    val repeatReturnCurrency: Int? = null,
    // 时间更新
    val updateTime: String? = null,
    // 购买成功结果
    val buySuccessResult: BuySuccessResult? = null,
    // 错误状态
    val buyError: Boolean = false,
    // 是否因错误而关闭页面
    val closePageByError: Boolean = false
)

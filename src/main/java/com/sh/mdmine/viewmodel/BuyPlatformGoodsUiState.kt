/*
 * Screen state for the goods-purchase page: dialog flags, pricing progress, dialog details, the
 * success result and an error-close flag.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.BuySuccessResult

/**
 * Every field has a default, so BuyPlatformGoodsUiState() is the idle starting state.
 */
data class BuyPlatformGoodsUiState(
    val originalGoodsId: String = "",//原始的商品id
    val showBuyDialog: Boolean = false,//是否显示购买对话框
    val showBuySuccessDialog: Boolean = false,//是否显示购买成功对话框
    val calculating: Boolean = false,//是否正在计算订单价格
    val dialogState: BuyPlatformGoodsDialogUiState = BuyPlatformGoodsDialogUiState(),
    val buySuccessResult: BuySuccessResult? = null,//购买成功的结果
    val closePageByError:Boolean = false//是否因为异常需要关闭整个购买页面
)

/*
 * Immutable snapshot of the goods-purchase screen: which dialogs show, calculation progress,
 * nested dialog state and purchase outcome flags.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.BuySuccessResult

/**
 * Every field has a default, so a no-argument call yields the initial state with all dialogs
 * hidden and no result.
 */
data class BuyMapGoodsUiState(
    val originalGoodsId: String = "",
    val showBuyDialog: Boolean = false,
    val showBuyVoucherDialog: Boolean = false,
    val showBuySuccessDialog: Boolean = false,
    val calculating: Boolean = false,
    val dialogState: BuyMapGoodsDialogUiState = BuyMapGoodsDialogUiState(),
    val buyGotoText: String = "",
    val buySuccessResult: BuySuccessResult? = null,
    val buyError: Boolean = false,
    val buySuccess: Boolean = false,
    val closePageByError: Boolean = false,
)

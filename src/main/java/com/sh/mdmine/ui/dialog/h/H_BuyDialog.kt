/*
 * Expression-bodied wrappers that forward every argument to the portrait buy dialogs without
 * changing a value, so any change to what a landscape buy dialog shows belongs in the portrait
 * composable. Optional callbacks keep their null defaults and reach the portrait dialog as null.
 * Three wrappers take a dialog state and a buy callback; the gift-pack wrapper takes viewStates
 * and a repeat-goods check instead.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.runtime.Composable
import com.sh.commondata.api.mine.bean.SKuChild
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.ui.dialog.BuyMapGiftPackDialog
import com.sh.mdmine.ui.dialog.BuyMapGoodsDialog
import com.sh.mdmine.ui.dialog.BuyPlatformGoodsDialog
import com.sh.mdmine.ui.dialog.BuyVoucherDialog
import com.sh.mdmine.viewmodel.BuyMapGiftPackUiState
import com.sh.mdmine.viewmodel.BuyMapGoodsDialogUiState
import com.sh.mdmine.viewmodel.BuyPlatformGoodsDialogUiState

/*
 * Landscape entries of the buy dialogs. They show the same sheets as portrait, driven by the same
 * state and intents; only the close callback is called onClose here.
 */

@Composable
fun H_BuyPlatformGoodsDialog(
    dialogState: BuyPlatformGoodsDialogUiState,
    onSelectSku: ((SKuChild) -> Unit)? = null,
    onChangeBuyCount: ((Int) -> Unit)? = null,
    onRecharge: (() -> Unit)? = null,
    onBuy: () -> Unit,
    onClose: () -> Unit,
) = BuyPlatformGoodsDialog(
    dialogState = dialogState,
    onSelectSku = onSelectSku,
    onChangeBuyCount = onChangeBuyCount,
    onRecharge = onRecharge,
    onBuy = onBuy,
    onCloseBuyDialog = onClose
)

/**
 * The map-goods variant adds onChangeUseUniversalPoints to the platform-goods set of callbacks,
 * all forwarded as given.
 */
@Composable
fun H_BuyMapGoodsDialog(
    dialogState: BuyMapGoodsDialogUiState,
    onSelectSku: ((SKuChild) -> Unit)? = null,
    onChangeBuyCount: ((Int) -> Unit)? = null,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onBuy: () -> Unit,
    onClose: () -> Unit,
) = BuyMapGoodsDialog(
    dialogState = dialogState,
    onSelectSku = onSelectSku,
    onChangeBuyCount = onChangeBuyCount,
    onRecharge = onRecharge,
    onChangeUseUniversalPoints = onChangeUseUniversalPoints,
    onBuy = onBuy,
    onCloseBuyDialog = onClose
)

/**
 * The voucher variant shares BuyMapGoodsDialogUiState with the map-goods dialog and also requires
 * onChangePayCoinType, which has no default, so every caller must pass a CoinType handler.
 */
@Composable
fun H_BuyVoucherDialog(
    dialogState: BuyMapGoodsDialogUiState,
    onSelectSku: ((SKuChild) -> Unit)? = null,
    onChangeBuyCount: ((Int) -> Unit)? = null,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onChangePayCoinType: (CoinType) -> Unit,
    onBuy: () -> Unit,
    onClose: () -> Unit,
) = BuyVoucherDialog(
    dialogState = dialogState,
    onSelectSku = onSelectSku,
    onChangeBuyCount = onChangeBuyCount,
    onRecharge = onRecharge,
    onChangeUseUniversalPoints = onChangeUseUniversalPoints,
    onChangePayCoinType = onChangePayCoinType,
    onBuy = onBuy,
    onCloseBuyDialog = onClose
)

/**
 * The gift-pack variant keeps the portrait names viewStates and onCloseDialog and passes index
 * through unchanged, 0 by default.
 */
@Composable
fun H_BuyMapGiftPackDialog(
    viewStates: BuyMapGiftPackUiState,
    index: Int = 0,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onCheckRepeatGoods: () -> Unit,
    onCloseDialog: () -> Unit,
) = BuyMapGiftPackDialog(
    viewStates = viewStates,
    index = index,
    onRecharge = onRecharge,
    onChangeUseUniversalPoints = onChangeUseUniversalPoints,
    onCheckRepeatGoods = onCheckRepeatGoods,
    onCloseDialog = onCloseDialog
)

/*
 * Hosts a page's content and layers purchase dialogs over it, driven by up to three optional view
 * models for platform goods, map goods and gift packs. Each dialog block reads one view model's
 * viewStates flags and sends user actions back as intents through dispatch, so the view models own
 * the purchase state and this function only renders and routes. Choosing recharge sets a flag on
 * the current back stack entry, closes the dialog and navigates to the recharge route. When the
 * page enters composition again, the effect at the top reads and clears those flags and asks the
 * matching view model to reshow its dialog.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.navigation.NavHostController
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.colorE43333
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.ui.dialog.BuyMapGiftPackDialog
import com.sh.mdmine.ui.dialog.BuyMapGoodsDialog
import com.sh.mdmine.ui.dialog.BuyPlatformGoodsDialog
import com.sh.mdmine.ui.dialog.BuySuccessDialog
import com.sh.mdmine.ui.dialog.BuyVoucherDialog
import com.sh.mdmine.ui.dialog.GiftPackRepeatGoodsDialog
import com.sh.mdmine.ui.dialog.h.H_BuyMapGiftPackDialog
import com.sh.mdmine.ui.dialog.h.H_BuyMapGoodsDialog
import com.sh.mdmine.ui.dialog.h.H_BuyPlatformGoodsDialog
import com.sh.mdmine.ui.dialog.h.H_BuyVoucherDialog
import com.sh.mdmine.viewmodel.BuyMapGiftPackIntent
import com.sh.mdmine.viewmodel.BuyMapGiftPackViewModel
import com.sh.mdmine.viewmodel.BuyMapGoodsIntent
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.BuyPlatformGoodsIntent
import com.sh.mdmine.viewmodel.BuyPlatformGoodsViewModel

/**
 * These are keys in the back stack entry's SavedStateHandle. A recharge callback below writes each
 * one as true, and the effect at the top of CommonBuyGoodsPage reads and removes it. The voucher
 * dialog also writes this map goods key.
 */
private const val KEY_IS_RESHOW_MAP_GOODS_BUY_DIALOG = "isReShowMapGoodsBuyDialog"
private const val KEY_IS_RESHOW_PLATFORM_GOODS_BUY_DIALOG = "isReShowPlatformGoodsBuyDialog"
/**
 * Only the gift pack buy dialogs write this key, and it is paired with
 * BuyMapGiftPackIntent.ReShowDialog rather than a ReShowBuyDialog intent.
 */
private const val KEY_IS_RESHOW_GIFT_PACK_BUY_DIALOG = "isReShowGiftPackBuyDialog"

/**
 * 商品弹窗页面
 */
@Composable
fun CommonBuyGoodsPage(
    navHostController: NavHostController,
    buyPlatformGoodsVm: BuyPlatformGoodsViewModel? = null,
    buyMapGoodsVm: BuyMapGoodsViewModel? = null,
    buyGiftPackVm: BuyMapGiftPackViewModel? = null,
    content: @Composable () -> Unit
) {
    // Keyed on Unit, so the body runs when this composable enters composition, such as when
    // navigation returns to this page, and not on each recomposition. The three flags are checked
    // independently, so one pass can ask more than one view model to reshow.
    DisposableEffect(Unit) {
        // A missing entry, handle or key all read as false, so a visit without a recharge trip
        // dispatches nothing.
        val isReShowPlatformGoodsBuyDialog = navHostController.currentBackStackEntry?.savedStateHandle
            ?.get<Boolean>(KEY_IS_RESHOW_PLATFORM_GOODS_BUY_DIALOG) ?: false
        if (isReShowPlatformGoodsBuyDialog) {
            // The flag is removed before dispatching so that a later entry into composition does
            // not reopen the dialog again. It is removed even when buyPlatformGoodsVm is null, in
            // which case nothing is dispatched.
            navHostController.currentBackStackEntry?.savedStateHandle?.remove<Boolean>(KEY_IS_RESHOW_PLATFORM_GOODS_BUY_DIALOG)
            buyPlatformGoodsVm?.dispatch(BuyPlatformGoodsIntent.ReShowBuyDialog)
        }

        val isReShowMapGoodsBuyDialog = navHostController.currentBackStackEntry?.savedStateHandle
            ?.get<Boolean>(KEY_IS_RESHOW_MAP_GOODS_BUY_DIALOG) ?: false
        if (isReShowMapGoodsBuyDialog) {
            navHostController.currentBackStackEntry?.savedStateHandle?.remove<Boolean>(KEY_IS_RESHOW_MAP_GOODS_BUY_DIALOG)
            buyMapGoodsVm?.dispatch(BuyMapGoodsIntent.ReShowBuyDialog)
        }

        val isReShowGiftPackBuyDialog = navHostController.currentBackStackEntry?.savedStateHandle
            ?.get<Boolean>(KEY_IS_RESHOW_GIFT_PACK_BUY_DIALOG) ?: false
        if (isReShowGiftPackBuyDialog) {
            navHostController.currentBackStackEntry?.savedStateHandle?.remove<Boolean>(KEY_IS_RESHOW_GIFT_PACK_BUY_DIALOG)
            buyGiftPackVm?.dispatch(BuyMapGiftPackIntent.ReShowDialog)
        }
        // There is nothing to release, because the effect only reads and clears saved state flags.
        onDispose {}
    }

    // The content is composed first and fills the screen, and the dialog blocks below follow it in
    // composition order. Each block tests only its own flag, so any exclusivity between dialogs
    // depends on the view models' state.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        //该组件为显示内容的组件，请将页面的内容放到这里！！
        content()
    }

    /* 购买平台商品弹窗 */
    if (buyPlatformGoodsVm != null && buyPlatformGoodsVm.viewStates.showBuyDialog) {
        // Orientation picks the landscape or the portrait variant. Both read the same dialogState
        // and dispatch the same intents, but the close callback is named onClose here and
        // onCloseBuyDialog there.
        if (CommonUtil.isLandscape()) {
            // In onRecharge the flag must be set while currentBackStackEntry is still this page's
            // entry, before navigateWithIntercept moves to the recharge route. Otherwise it would
            // be stored on the wrong entry and never read back. The buy dialog is closed before
            // navigating, so on return it reappears only through the flag.
            H_BuyPlatformGoodsDialog(
                dialogState = buyPlatformGoodsVm.viewStates.dialogState,
                onSelectSku = { sku ->
                    buyPlatformGoodsVm.dispatch(BuyPlatformGoodsIntent.ChangeSelectSku(sku))
                },
                onChangeBuyCount = { count ->
                    buyPlatformGoodsVm.dispatch(BuyPlatformGoodsIntent.ChangeBuyCount(count))
                },
                onRecharge = {
                    navHostController.currentBackStackEntry?.savedStateHandle?.set(
                        KEY_IS_RESHOW_PLATFORM_GOODS_BUY_DIALOG, true
                    )
                    buyPlatformGoodsVm.dispatch(BuyPlatformGoodsIntent.CloseBuyDialog)
                    navHostController.navigateWithIntercept(CreateRouteUtils.recharge())
                },
                onBuy = {
                    buyPlatformGoodsVm.dispatch(BuyPlatformGoodsIntent.Buy)
                },
                onClose = { buyPlatformGoodsVm.dispatch(BuyPlatformGoodsIntent.CloseBuyDialog) })
        } else {
            // The portrait dialog is also handed navHostController as rootNavController. Its other
            // callbacks are identical to the landscape branch, so a change to one branch usually
            // needs the same change in the other.
            BuyPlatformGoodsDialog(
                rootNavController = navHostController,
                dialogState = buyPlatformGoodsVm.viewStates.dialogState,
                onSelectSku = { sku ->
                    buyPlatformGoodsVm.dispatch(BuyPlatformGoodsIntent.ChangeSelectSku(sku))
                },
                onChangeBuyCount = { count ->
                    buyPlatformGoodsVm.dispatch(BuyPlatformGoodsIntent.ChangeBuyCount(count))
                },
                onRecharge = {
                    navHostController.currentBackStackEntry?.savedStateHandle?.set(
                        KEY_IS_RESHOW_PLATFORM_GOODS_BUY_DIALOG, true
                    )
                    buyPlatformGoodsVm.dispatch(BuyPlatformGoodsIntent.CloseBuyDialog)
                    navHostController.navigateWithIntercept(CreateRouteUtils.recharge())
                },
                onBuy = {
                    buyPlatformGoodsVm.dispatch(BuyPlatformGoodsIntent.Buy)
                },
                onCloseBuyDialog = { buyPlatformGoodsVm.dispatch(BuyPlatformGoodsIntent.CloseBuyDialog) })
        }
    }

    /* 购买平台商品结果弹窗 */
    if (buyPlatformGoodsVm != null && buyPlatformGoodsVm.viewStates.showBuySuccessDialog) {
        // This is shown independently of showBuyDialog. consumeAmount joins totalAmount and
        // currencyName with no separator, so a total of 30 and a currency name of "coins" give
        // "30coins". onBuy reopens the buy dialog for originalGoodsId.
        BuySuccessDialog(
            rootNavController = navHostController,
            buyResult = buyPlatformGoodsVm.viewStates.buySuccessResult,
            consumeAmount = "${buyPlatformGoodsVm.viewStates.dialogState.totalAmount}" +
                "${buyPlatformGoodsVm.viewStates.dialogState.currencyName}",
            onBuy = {
                buyPlatformGoodsVm.dispatch(
                    BuyPlatformGoodsIntent.OpenBuyDialog(
                        buyPlatformGoodsVm.viewStates.originalGoodsId
                    )
                )
            },
            onCloseBuySuccessDialog = {
                buyPlatformGoodsVm.dispatch(BuyPlatformGoodsIntent.CloseBuySuccessDialog)
            }
        )
    }


    /* 购买地图商品弹窗 */
    if (buyMapGoodsVm != null && buyMapGoodsVm.viewStates.showBuyDialog) {
        // Map goods follow the platform pattern and add a universal points toggle. Closing before
        // recharge dispatches CloseBuyDialog(false), while the user's own close dispatches
        // CloseBuyDialog(true). What that argument changes is decided inside BuyMapGoodsViewModel.
        if (CommonUtil.isLandscape()) {
            H_BuyMapGoodsDialog(
                dialogState = buyMapGoodsVm.viewStates.dialogState,
                onSelectSku = { sku ->
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangeSelectSku(sku))
                },
                onChangeBuyCount = {
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangeBuyCount(it))
                },
                onRecharge = {
                    navHostController.currentBackStackEntry?.savedStateHandle?.set(
                        KEY_IS_RESHOW_MAP_GOODS_BUY_DIALOG, true
                    )
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.CloseBuyDialog(false))
                    navHostController.navigateWithIntercept(CreateRouteUtils.recharge())
                },
                onChangeUseUniversalPoints = {
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangeUseUniversalPoints)
                },
                onBuy = { buyMapGoodsVm.dispatch(BuyMapGoodsIntent.Buy()) },
                onClose = { buyMapGoodsVm.dispatch(BuyMapGoodsIntent.CloseBuyDialog(true)) })
        } else {
            BuyMapGoodsDialog(
                dialogState = buyMapGoodsVm.viewStates.dialogState,
                onSelectSku = { sku ->
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangeSelectSku(sku))
                },
                onChangeBuyCount = {
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangeBuyCount(it))
                },
                onRecharge = {
                    navHostController.currentBackStackEntry?.savedStateHandle?.set(
                        KEY_IS_RESHOW_MAP_GOODS_BUY_DIALOG, true
                    )
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.CloseBuyDialog(false))
                    navHostController.navigateWithIntercept(CreateRouteUtils.recharge())
                },
                onChangeUseUniversalPoints = {
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangeUseUniversalPoints)
                },
                onBuy = { buyMapGoodsVm.dispatch(BuyMapGoodsIntent.Buy()) },
                onCloseBuyDialog = { buyMapGoodsVm.dispatch(BuyMapGoodsIntent.CloseBuyDialog(true)) })
        }
    }

    /* 购买地图商品券弹窗 */
    if (buyMapGoodsVm != null && buyMapGoodsVm.viewStates.showBuyVoucherDialog) {
        // The voucher dialog uses the same view model and dialogState as the map goods dialog,
        // behind its own showBuyVoucherDialog flag, and adds a pay coin type choice. Its recharge
        // path writes the map goods reshow key and calls CloseBuyDialog with its default argument.
        // Which dialog returns after recharge therefore depends on how the view model handles
        // ReShowBuyDialog.
        if (CommonUtil.isLandscape()) {
            H_BuyVoucherDialog(
                dialogState = buyMapGoodsVm.viewStates.dialogState,
                onSelectSku = { sku ->
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangeSelectSku(sku))
                },
                onChangeBuyCount = {
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangeBuyCount(it))
                },
                onRecharge = {
                    navHostController.currentBackStackEntry?.savedStateHandle?.set(
                        KEY_IS_RESHOW_MAP_GOODS_BUY_DIALOG, true
                    )
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.CloseBuyDialog())
                    navHostController.navigateWithIntercept(CreateRouteUtils.recharge())
                },
                onChangeUseUniversalPoints = {
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangeUseUniversalPoints)
                },
                onChangePayCoinType = {
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangePayCoinType(it))
                },
                onBuy = { buyMapGoodsVm.dispatch(BuyMapGoodsIntent.Buy()) },
                onClose = { buyMapGoodsVm.dispatch(BuyMapGoodsIntent.CloseBuyDialog(true)) })
        } else {
            // Like the map goods dialogs, this portrait voucher variant receives no
            // NavHostController, unlike the portrait platform dialog.
            BuyVoucherDialog(
                dialogState = buyMapGoodsVm.viewStates.dialogState,
                onSelectSku = { sku ->
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangeSelectSku(sku))
                },
                onChangeBuyCount = {
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangeBuyCount(it))
                },
                onRecharge = {
                    navHostController.currentBackStackEntry?.savedStateHandle?.set(
                        KEY_IS_RESHOW_MAP_GOODS_BUY_DIALOG, true
                    )
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.CloseBuyDialog())
                    navHostController.navigateWithIntercept(CreateRouteUtils.recharge())
                },
                onChangeUseUniversalPoints = {
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangeUseUniversalPoints)
                },
                onChangePayCoinType = {
                    buyMapGoodsVm.dispatch(BuyMapGoodsIntent.ChangePayCoinType(it))
                },
                onBuy = { buyMapGoodsVm.dispatch(BuyMapGoodsIntent.Buy()) },
                onCloseBuyDialog = { buyMapGoodsVm.dispatch(BuyMapGoodsIntent.CloseBuyDialog(true)) })
        }
    }

    /* 购买地图商品结果弹窗 */
    if (buyMapGoodsVm != null && buyMapGoodsVm.viewStates.showBuySuccessDialog) {
        // Only the map goods result dialog passes buyGotoText; the platform and gift pack result
        // dialogs leave that parameter out.
        val gotoText = buyMapGoodsVm.viewStates.buyGotoText
        // consumeAmount is built the same way as for platform goods, and onBuy reopens the buy
        // dialog with originalGoodsId.
        BuySuccessDialog(
            rootNavController = navHostController,
            buyGotoText = gotoText,
            buyResult = buyMapGoodsVm.viewStates.buySuccessResult,
            consumeAmount = "${buyMapGoodsVm.viewStates.dialogState.totalAmount}" +
                "${buyMapGoodsVm.viewStates.dialogState.currencyName}",
            onBuy = {
                buyMapGoodsVm.dispatch(
                    BuyMapGoodsIntent.OpenBuyDialog(
                        buyMapGoodsVm.viewStates.originalGoodsId
                    )
                )
            },
            onCloseBuySuccessDialog = {
                buyMapGoodsVm.dispatch(BuyMapGoodsIntent.CloseBuySuccessDialog)
            }
        )
    }

    /* 购买礼包弹窗 */
    if (buyGiftPackVm != null && buyGiftPackVm.viewStates.showBuyDialog) {
        // Gift pack dialogs take the whole viewStates plus its index instead of a dialogState, and
        // they never dispatch Buy themselves. Their purchase action sends CheckRepeatGoods. For
        // gift packs, Buy is dispatched only from the confirmation and repeat goods dialogs below,
        // which show when showConfirmDialog or showRepeatGoodsDialog is set.
        if (CommonUtil.isLandscape()) {
            H_BuyMapGiftPackDialog(
                viewStates = buyGiftPackVm.viewStates,
                index = buyGiftPackVm.viewStates.index,
                onRecharge = {
                    navHostController.currentBackStackEntry?.savedStateHandle?.set(
                        KEY_IS_RESHOW_GIFT_PACK_BUY_DIALOG,
                        true
                    )
                    buyGiftPackVm.dispatch(BuyMapGiftPackIntent.CloseDialog)
                    navHostController.navigateWithIntercept(CreateRouteUtils.recharge())
                },
                onChangeUseUniversalPoints = {
                    buyGiftPackVm.dispatch(BuyMapGiftPackIntent.ChangeUseUniversalPoints)
                },
                onCheckRepeatGoods = {
                    buyGiftPackVm.dispatch(BuyMapGiftPackIntent.CheckRepeatGoods)
                },
                onCloseDialog = { buyGiftPackVm.dispatch(BuyMapGiftPackIntent.CloseDialog) }
            )
        } else {
            BuyMapGiftPackDialog(
                viewStates = buyGiftPackVm.viewStates,
                index = buyGiftPackVm.viewStates.index,
                onRecharge = {
                    navHostController.currentBackStackEntry?.savedStateHandle?.set(
                        KEY_IS_RESHOW_GIFT_PACK_BUY_DIALOG,
                        true
                    )
                    buyGiftPackVm.dispatch(BuyMapGiftPackIntent.CloseDialog)
                    navHostController.navigateWithIntercept(CreateRouteUtils.recharge())
                },
                onChangeUseUniversalPoints = {
                    buyGiftPackVm.dispatch(BuyMapGiftPackIntent.ChangeUseUniversalPoints)
                },
                onCheckRepeatGoods = {
                    buyGiftPackVm.dispatch(BuyMapGiftPackIntent.CheckRepeatGoods)
                },
                onCloseDialog = { buyGiftPackVm.dispatch(BuyMapGiftPackIntent.CloseDialog) }
            )
        }
    }

    /* 购买礼包确认弹窗 */
    if (buyGiftPackVm != null && buyGiftPackVm.viewStates.showConfirmDialog) {
        // The amount and currency name are joined with no separator and coloured colorE43333
        // between the plain text before and after. For example, a total of 30 with currency
        // "coins" puts 30coins in that colour inside the question.
        val text = buildAnnotatedString {
            append("确定使用")
            withStyle(SpanStyle(color = colorE43333)) {
                append("${buyGiftPackVm.viewStates.totalAmount}${buyGiftPackVm.viewStates.currencyName}")
            }
            append("购买本商品？")
        }
        // Confirm closes the dialog first and then dispatches Buy, so the confirmation is already
        // hidden when the purchase starts. Cancel and dismiss only close it and never buy.
        CommonDialog(
            message = text,
            confirmText = "确认",
            cancelText = "取消",
            onConfirm = {
                buyGiftPackVm.dispatch(BuyMapGiftPackIntent.CloseConfirmDialog)
                buyGiftPackVm.dispatch(BuyMapGiftPackIntent.Buy)
            },
            onDismiss = { buyGiftPackVm.dispatch(BuyMapGiftPackIntent.CloseConfirmDialog) },
            onCancel = { buyGiftPackVm.dispatch(BuyMapGiftPackIntent.CloseConfirmDialog) })
    }

    /* 购买重复商品弹窗 */
    if (buyGiftPackVm != null && buyGiftPackVm.viewStates.showRepeatGoodsDialog) {
        // Null view state values fall back to an empty list, 0 points and CoinType.INTEGRAL.type,
        // so the dialog always gets non-null arguments. Confirming closes this dialog and then
        // buys, in the same order as the confirmation dialog, while dismissing closes without
        // buying.
        GiftPackRepeatGoodsDialog(
            goodsList = buyGiftPackVm.viewStates.repeatGoods ?: emptyList(),
            integral = buyGiftPackVm.viewStates.repeatReturnPoints ?: 0,
            currency = buyGiftPackVm.viewStates.repeatReturnCurrency
                ?: CoinType.INTEGRAL.type,
            onConfirm = {
                buyGiftPackVm.dispatch(BuyMapGiftPackIntent.CloseRepeatGoodsDialog)
                buyGiftPackVm.dispatch(BuyMapGiftPackIntent.Buy)
            },
            onDismissRequest = {
                buyGiftPackVm.dispatch(BuyMapGiftPackIntent.CloseRepeatGoodsDialog)
            }
        )
    }

    /* 购买结果弹窗 */
    if (buyGiftPackVm != null && buyGiftPackVm.viewStates.showBuySuccessDialog) {
        // consumeAmount is read directly from viewStates rather than from a dialogState. onBuy
        // reopens the gift pack dialog for packId with 0 as the second argument, not the
        // viewStates.index that is passed to the buy dialogs above.
        BuySuccessDialog(
            rootNavController = navHostController,
            buyResult = buyGiftPackVm.viewStates.buySuccessResult,
            consumeAmount = "${buyGiftPackVm.viewStates.totalAmount}" +
                buyGiftPackVm.viewStates.currencyName,
            onBuy = {
                buyGiftPackVm.dispatch(
                    BuyMapGiftPackIntent.OpenDialog(
                        buyGiftPackVm.viewStates.packId,
                        0
                    )
                )
            },
            onCloseBuySuccessDialog = {
                buyGiftPackVm.dispatch(BuyMapGiftPackIntent.CloseBuySuccessDialog)
            }
        )
    }
}

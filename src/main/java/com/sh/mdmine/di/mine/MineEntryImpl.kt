/*
 * Implements MineEntry by exposing the mine module's composable screens and dialogs through one
 * singleton. Most entries hand straight off to a page or dialog composable. The voucher purchase
 * dialog is the involved one. It turns user actions into intents for a Hilt-provided
 * BuyMapGoodsViewModel and calls the caller's success and error callbacks when the view state
 * reports an outcome. It also keeps a flag in the current back stack entry's saved state so the
 * dialog opens again after a visit to the recharge screen.
 */
package com.sh.mdmine.di.mine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.hilt.modules.MineEntry
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.commondata.api.common.bean.UserInfo
import com.sh.commondata.api.mine.bean.SKuChild
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.ui.dialog.BuyVoucherDialog
import com.sh.mdmine.ui.dialog.h.H_BuyVoucherDialog
import com.sh.mdmine.ui.dialog.h.H_EditUserInfoDialog
import com.sh.mdmine.ui.page.MinePage
import com.sh.mdmine.ui.page.UserSearchResultPage
import com.sh.mdmine.viewmodel.BuyMapGoodsIntent
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MineEntryImpl @Inject constructor() : MineEntry {

    @Composable
    override fun GetUserSearchResultPage(navController: NavHostController, keyword: String) {
        UserSearchResultPage(navController, keyword)
    }

    @Composable
    override fun CreateCompose(navHostController: NavHostController) {
        MinePage(controller = navHostController)
    }

    /**
     * Saved-state flag on the current back stack entry that reopens the buy dialog after returning from recharge.
     */
    private val KEY_IS_RESHOW_MAP_GOODS_BUY_DIALOG = "isReShowMapGoodsBuyDialog"

    @Composable
    override fun BuyVoucherDialog(
        navController: NavHostController,
        goodsId: String,
        onDismissRequest: () -> Unit,
        success: () -> Unit,
        error: () -> Unit
    ) {
        val viewModel: BuyMapGoodsViewModel = hiltViewModel()
        // Keyed on goodsId, so the open intent is sent on first composition and again whenever a
        // different goods id is passed in.
        LaunchedEffect(goodsId) {
            viewModel.dispatch(BuyMapGoodsIntent.OpenBuyDialog(goodsId = goodsId))
        }
        // The flag is reset after success() runs, so the key goes back to false and a later
        // purchase can set it true and fire this effect again. Without the reset, a second success
        // would not change the key.
        LaunchedEffect(viewModel.viewStates.buySuccess) {
            if (viewModel.viewStates.buySuccess) {
                success()
                viewModel.dispatch(BuyMapGoodsIntent.ResetBuySuccess)
            }
        }
        // Handled the same way as success: error() fires once per false-to-true change of
        // buyError, then the flag is cleared.
        LaunchedEffect(viewModel.viewStates.buyError) {
            if (viewModel.viewStates.buyError) {
                error()
                viewModel.dispatch(BuyMapGoodsIntent.ResetBuyError)
            }
        }

        // Keyed on Unit, so this runs only when the composable enters composition, such as on
        // coming back from recharge. Removing the flag first makes the reshow happen once instead
        // of on every later entry. onDispose has no cleanup to do.
        DisposableEffect(Unit) {
            val isReShow =
                navController.currentBackStackEntry?.savedStateHandle?.get<Boolean>(
                    KEY_IS_RESHOW_MAP_GOODS_BUY_DIALOG
                ) ?: false
            if (isReShow) {
                navController.currentBackStackEntry?.savedStateHandle?.remove<Boolean>(
                    KEY_IS_RESHOW_MAP_GOODS_BUY_DIALOG
                )
                viewModel.dispatch(BuyMapGoodsIntent.ReShowBuyDialog)
            }
            onDispose {
            }
        }
        // The dialog is drawn only while the view state says it is shown. Every callback below
        // sends an intent rather than changing the state here.
        if (viewModel.viewStates.showBuyVoucherDialog) {
            val state = viewModel.viewStates.dialogState
            val onSkuSelect: (SKuChild) -> Unit = { sku ->
                viewModel.dispatch(BuyMapGoodsIntent.ChangeSelectSku(sku))
            }
            val onBuyCountChange: (Int) -> Unit = { count ->
                viewModel.dispatch(BuyMapGoodsIntent.ChangeBuyCount(count))
            }
            // The flag is written on the entry that is current before navigating, which is the
            // entry the effect above reads after returning. Unlike onClose, this does not call
            // onDismissRequest, so the caller keeps hosting this composable for the reshow.
            val onRecharge = {
                navController.currentBackStackEntry?.savedStateHandle?.set(
                    KEY_IS_RESHOW_MAP_GOODS_BUY_DIALOG, true
                )
                viewModel.dispatch(BuyMapGoodsIntent.CloseBuyDialog())
                navController.navigateWithIntercept(
                    CreateRouteUtils.recharge()
                )
            }
            val onUseUniversalPoints = {
                viewModel.dispatch(BuyMapGoodsIntent.ChangeUseUniversalPoints)
            }
            val onPayCoinTypeChange: (CoinType) -> Unit = { type ->
                viewModel.dispatch(BuyMapGoodsIntent.ChangePayCoinType(coinType = type))
            }
            val onBuy = {
                viewModel.dispatch(BuyMapGoodsIntent.Buy(false))
            }
            // Closes with the argument true, unlike the default used by onRecharge, and then lets
            // the caller dismiss.
            val onClose = {
                viewModel.dispatch(BuyMapGoodsIntent.CloseBuyDialog(true))
                onDismissRequest()
            }
            // The landscape variant is chosen at composition time and receives the same state and
            // callbacks in the same order as the portrait dialog.
            if (CommonUtil.isLandscape())
                H_BuyVoucherDialog(
                    state,
                    onSkuSelect,
                    onBuyCountChange,
                    onRecharge,
                    onUseUniversalPoints,
                    onPayCoinTypeChange,
                    onBuy,
                    onClose
                )
            else
                BuyVoucherDialog(
                    state,
                    onSkuSelect,
                    onBuyCountChange,
                    onRecharge,
                    onUseUniversalPoints,
                    onPayCoinTypeChange,
                    onBuy,
                    onClose
                )
        }
    }

    @Composable
    override fun ShowEditUserInfoDialog(
        userInfo: UserInfo?,
        avatars: List<String>?,
        onSaveClick: (name: String, sign: String, gender: Int, birthday: String, country: String) -> Unit,
        onDismissRequest: () -> Unit
    ) {
        H_EditUserInfoDialog(userInfo, avatars, onSaveClick, onDismissRequest)
    }
}

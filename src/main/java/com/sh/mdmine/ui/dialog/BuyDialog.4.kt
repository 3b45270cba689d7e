package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.commondata.api.mine.bean.SKuChild
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.viewmodel.BuyMapGoodsDialogUiState

/**
 * Shows the goods content, then a price breakdown only when a discount applies, then the totals
 * and the buy action.
 */
@Composable
fun BuyMapGoodsDialog(
    dialogState: BuyMapGoodsDialogUiState,
    onSkuSelect: ((SKuChild) -> Unit)? = null,
    onChangeCount: ((Int) -> Unit)? = null,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onBuy: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    BasicBuyDialog(
        false,
        onDismissRequest = onDismissRequest
    ) {
        // Content height is capped at 500dp; the 0dp lower bound lets it shrink when there is
        // little to show.
        GoodsContent(
            modifier = Modifier.heightIn(0.dp, 500.dp),
            name = dialogState.name,
            cover = dialogState.cover,
            type = dialogState.type,
            mapName = dialogState.mapName,
            desc = dialogState.desc,
            newProduct = dialogState.isNewProduct,
            hasDiscount = dialogState.hasDiscount,
            skus = dialogState.skus,
            count = dialogState.count,
            // Permanent goods can only be bought once
            maxCount = if (dialogState.forever) 1 else 99,
            onSkuSelect = onSkuSelect,
            onChangeCount = onChangeCount,
        )

        // The spacer sits inside the condition, so no gap is left when the price breakdown is
        // hidden.
        if (dialogState.totalDiscount > 0) {
            VerticalSpace(18.dp)
            PriceDetail(
                totalPrice = dialogState.totalPrice,
                totalDiscount = dialogState.totalDiscount,
                currencyName = dialogState.currencyName,
                discountInfo = dialogState.discountInfo
            )
        }

        VerticalSpace(18.dp)
        StatisticsAndBuy(
            count = dialogState.count,
            totalAmount = dialogState.totalAmount,
            currencyName = dialogState.currencyName,
            currencyType = dialogState.currencyType,
            balance = dialogState.balance,
            universalPointsBalance = dialogState.universalPointsBalance,
            canBuy = dialogState.canBuy,
            canBuyReason = dialogState.canBuyReason,
            onRecharge = onRecharge,
            useUniversalPoints = dialogState.useUniversalPoints,
            onChangeUseUniversalPoints = onChangeUseUniversalPoints,
            onBuy = onBuy,
        )
    }
}

/**
 * Voucher variant with a count selector, per-coin-type balances and a coin-type switch. Null
 * callbacks are passed through to the child composables as they are.
 */
@Composable
fun BuyVoucherDialog(
    dialogState: BuyMapGoodsDialogUiState,
    onSkuSelect: ((SKuChild) -> Unit)? = null,
    onChangeCount: ((Int) -> Unit)? = null,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onChangeCoinType: (CoinType) -> Unit,
    onBuy: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    BasicBuyDialog(
        false,
        onDismissRequest = onDismissRequest
    ) {
        //可用余额
        val voucherBalance by remember {
            // Falls back to 0 when the pay coin type does not match or the balance is null.
            derivedStateOf {
                dialogState.voucherBalance
                    .takeIf {
                        it.payCoinType == CoinType.DIAMOND
                    }?.balance?.toLong() ?: 0
            }
        }
        val diamondBalance by remember {
            derivedStateOf {
                dialogState.voucherBalance
                    .takeIf {
                        it.payCoinType == CoinType.COIN
                    }?.balance?.toLong() ?: 0
            }
        }
        GoodsContent(
            modifier = Modifier.heightIn(0.dp, 500.dp),
            name = dialogState.name,
            cover = dialogState.cover,
            type = dialogState.type,
            mapName = dialogState.mapName,
            desc = dialogState.desc,
            newProduct = dialogState.isNewProduct,
            hasDiscount = dialogState.hasDiscount,
            skus = dialogState.skus,
            count = dialogState.count,
            maxCount = if (dialogState.forever) 1 else 99,
            onSkuSelect = onSkuSelect,
            onChangeCount = onChangeCount,
        )
        //购买数量
        VerticalSpace(18.dp)
        // maxCount must stay equal to the value given to GoodsContent above, or the two count
        // controls would accept different ranges; both allow only 1 for permanent goods.
        BuyCountSelector(
            payCoinType = dialogState.payCoinType,
            count = dialogState.count,
            maxCount = if (dialogState.forever) 1 else 99,
            onChangeCount = onChangeCount
        )

        //增益折扣信息
        if (dialogState.discountInfo.isNotEmpty() || dialogState.totalDiscount > 0) {
            VerticalSpace(18.dp)
            CoinDetailContent(
                totalPrice = dialogState.totalAmount,
                totalDiscount = dialogState.totalDiscount,
                payCoinType = dialogState.payCoinType,
                discountInfo = dialogState.discountInfo
            )
        }
        //余额展示
        VerticalSpace(18.dp)
        // Each of the three groups (base, voucher, diamond) carries a balance, a message and a
        // can-buy flag. BuyOperate below receives the same values, so change both calls together.
        BalanceContent(
            onChangeCoinType = onChangeCoinType,

            payCoinType = dialogState.payCoinType,

            balance = dialogState.balance,
            message = dialogState.message,
            canBuy = dialogState.canBuy,

            voucherBalance = voucherBalance,
            voucherMessage = dialogState.voucherMessage,
            canVoucherBuy = dialogState.voucherCanBuy,
            canBuyVoucherReason = dialogState.canBuyVoucherReason,

            diamondBalance = diamondBalance,
            diamondMessage = dialogState.diamondMessage,
            canDiamondBuy = dialogState.diamondCanBuy,
            canBuyDiamondReason = dialogState.canBuyDiamondReason,

            onRecharge = onRecharge,

            useUniversalPoints = dialogState.useUniversalPoints,
            universalPointsBalance = dialogState.universalPointsBalance,
            onChangeUseUniversalPoints = onChangeUseUniversalPoints
        )

        //统计信息和购买操作
        VerticalSpace(18.dp)
        BuyOperate(
            payCoinType = dialogState.payCoinType,
            count = dialogState.count,
            totalAmount = dialogState.totalAmount,

            balance = dialogState.balance,

            canBuy = dialogState.canBuy,
            canBuyReason = dialogState.canBuyReason,
            message = dialogState.message,

            voucherBalance = voucherBalance,
            canBuyVoucherReason = dialogState.canBuyVoucherReason,
            canVoucherBuy = dialogState.voucherCanBuy,
            voucherMessage = dialogState.voucherMessage,

            diamondBalance = diamondBalance,
            canBuyDiamondReason = dialogState.canBuyDiamondReason,
            canDiamondBuy = dialogState.diamondCanBuy,
            diamondMessage = dialogState.diamondMessage,
            onBuy = onBuy,
        )
    }
}

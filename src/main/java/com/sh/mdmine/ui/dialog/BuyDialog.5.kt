package com.sh.mdmine.ui.dialog

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.mdmine.R
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.consts.getCoinIcon
import com.sh.mdmine.viewmodel.BuyMapGoodsDialogUiState

// Body of the voucher purchase dialog: goods, price details, pay-coin choice and the purchase bar.
@Composable
fun ColumnScope.BuyVoucherDialogContent(
    dialogState: BuyMapGoodsDialogUiState,
    onGoodSelect: (Goods) -> Unit,
    onGoodSkuSelect: (GoodsSkuItem) -> Unit,
    onIncreaseClick: () -> Unit,
    onPerReduceClick: () -> Unit,
    onBuyClick: () -> Unit,
    onPayCoinTypeChange: (CoinType) -> Unit,
) {
    // The last count argument is the purchase cap: 1 for forever goods, 99 for all others.
    GoodsContent(
        Modifier.heightIn(0.dp, 500.dp),
        dialogState.name,
        dialogState.cover,
        dialogState.type,
        dialogState.mapName,
        dialogState.desc,
        dialogState.isNewProduct,
        dialogState.hasDiscount,
        dialogState.skus,
        dialogState.count,
        if (dialogState.forever) 1 else 99,
        onGoodSelect,
        onGoodSkuSelect
    )

    // Price details and their spacer appear only when the total discount is positive; zero or
    // negative hides both.
    if (dialogState.totalDiscount > 0) {
        VerticalSpace(space = 18.dp)

        PriceDetail(
            dialogState.totalPrice,
            dialogState.totalDiscount,
            dialogState.currencyName,
            dialogState.discountInfo
        )
    }

    VerticalSpace(space = 18.dp)

    Row(
        modifier = Modifier.padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "方式", color = Color.White, fontSize = 14.sp)

        // The spacer pushes the pay options to the right end of the row, away from the label.
        FullScreenHorizontalSpace()

        // This runs on every recomposition of the row, not only when the pay coin changes.
        Log.d("TAG", "dialogState.currentPayCoinType=${dialogState.currentPayCoinType}")

        // Each pay option is a fixed 92x26 box whose border turns green when selected and grey
        // otherwise.
        Box(
            modifier = Modifier
                .width(92.dp)
                .height(26.dp)
                .border(
                    width = 1.dp,
                    color = if (dialogState.currentPayCoinType == CoinType.RX_COIN)
                        color49A972 else colorAEAEAE
                )
                .clickable {
                    // Re-clicking the selected RX coin option is ignored, so the callback fires
                    // only when the pay coin actually changes.
                    if (dialogState.currentPayCoinType != CoinType.RX_COIN) {
                        onPayCoinTypeChange(CoinType.RX_COIN)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShIcon(
                    painter = painterResource(getCoinIcon(CoinType.RX_COIN.type)),
                    modifier = Modifier.size(14.dp),
                )
                HorizontalSpace(space = 5.dp)
                Text(text = "RX币", color = Color.White, fontSize = 12.sp)
            }
            // The check mark sits in the bottom-end corner over the centred label, and only on the
            // selected option.
            if (dialogState.currentPayCoinType == CoinType.RX_COIN) {
                Image(
                    painter = painterResource(R.mipmap.mine_icon_coin_type_seelcted),
                    contentDescription = "",
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.BottomEnd)
                )
            }
        }

        // Only an explicit true shows the map-score option, so RX coin stays the only choice
        // otherwise.
        if (dialogState.canBuyByMapScore == true) {
            HorizontalSpace(space = 17.dp)

            Box(
                modifier = Modifier
                    .width(92.dp)
                    .height(26.dp)
                    .border(
                        width = 1.dp,
                        color = if (dialogState.currentPayCoinType == CoinType.MAP_INTEGRAL)
                            color49A972 else colorAEAEAE
                    )
                    .clickable {
                        // Clicking the already-selected option does nothing, so
                        // onPayCoinTypeChange fires only on an actual switch.
                        if (dialogState.currentPayCoinType != CoinType.MAP_INTEGRAL) {
                            onPayCoinTypeChange(CoinType.MAP_INTEGRAL)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ShIcon(
                        painter = painterResource(getCoinIcon(CoinType.MAP_INTEGRAL.type)),
                        modifier = Modifier.size(14.dp),
                    )
                    HorizontalSpace(space = 5.dp)
                    Text(text = "地图积分", color = Color.White, fontSize = 12.sp)
                }
                if (dialogState.currentPayCoinType == CoinType.MAP_INTEGRAL) {
                    Image(
                        painter = painterResource(R.mipmap.mine_icon_coin_type_seelcted),
                        contentDescription = "",
                        modifier = Modifier
                            .size(12.dp)
                            .align(Alignment.BottomEnd)
                    )
                }
            }
        }
    }

    VerticalSpace(space = 18.dp)

    // The purchase bar gets balances and the canBuy flag with its reason, so it can disable buying
    // and explain why.
    StatisticsAndBuy(
        count = dialogState.count,
        totalAmount = dialogState.totalAmount,
        currencyName = dialogState.currencyName,
        currencyType = dialogState.currencyType,
        buyerBalance = dialogState.balance,
        buyerUniversalPointsBalance = dialogState.universalPointsBalance,
        useUniversalPoints = dialogState.useUniversalPoints,
        canBuy = dialogState.canBuy,
        canBuyReason = dialogState.canBuyReason,
        onIncreaseClick = onIncreaseClick,
        onPerReduceClick = onPerReduceClick,
        onBuyClick = onBuyClick
    )
}

package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.bridge.ui.theme.colorE43333
import com.sh.bridge.ui.theme.colorFBC55E
import com.sh.bridge.ui.theme.colorFFC95F
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.color1C1914
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.mdmine.R
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.consts.getCoinIcon

// Statistics and purchase section: totals, balance and universal-points usage,
// and the buy button with its confirmation dialog.
@Composable
private fun StatisticsAndBuy(
    count: Int, totalAmount: Int, currencyName: String,
    currencyType: Int, balance: Int,
    universalPointsBalance: Int = 0, useUniversalPoints: Boolean = false,
    canBuy: Boolean,
    canBuyReason: String? = null,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onBuy: () -> Unit,
) {
    // Dialog visibility is held locally. The purchase itself is left to the caller through onBuy.
    var showBuyDialog by remember { mutableStateOf(false) }
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the text column take the leftover width, so the pay button keeps its
            // 111dp minimum.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "合计：", color = Color.White, fontSize = 18.sp)
                    Text(text = totalAmount.toString(), color = colorFBC55E, fontSize = 18.sp)
                    HorizontalSpace(10.dp)
                    Text(text = currencyName, color = colorFBC55E, fontSize = 12.sp)
                }
                VerticalSpace(4.dp)

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = buildAnnotatedString {
                            append("余额：")
                            // The id must match the "CoinIcon" key in inlineContent below, or the
                            // icon will not be drawn.
                            appendInlineContent("CoinIcon")
                            append(balance.toString())
                        },
                        color = colorAEAEAE,
                        fontSize = 12.sp,
                        inlineContent = mapOf(
                            "CoinIcon" to InlineTextContent(
                                placeholder = Placeholder(
                                    width = 12.sp, height = 12.sp, PlaceholderVerticalAlign.TextCenter
                                ),
                                children = {
                                    ShIcon(
                                        painter = painterResource(getCoinIcon(currencyType)),
                                        modifier = Modifier.padding(end = 1.dp),
                                    )
                                }
                            )
                        )
                    )

                    HorizontalSpace(23.dp)

                    // The recharge link only appears for RX_COIN. When onRecharge is null, tapping
                    // it does nothing.
                    if (currencyType == CoinType.RX_COIN.type) {
                        Row(
                            modifier = Modifier.clickable(onClick = { onRecharge?.invoke() }),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = "前往充值", color = colorFFC95F, fontSize = 12.sp,
                            )
                            // The aspect ratio keeps the arrow's proportions. A width of 7dp gives
                            // a height of about 11.3dp (7 × 29 / 18).
                            ShIcon(
                                painter = painterResource(R.mipmap.mine_icon_recharge_arrow_blue),
                                modifier = Modifier
                                    .width(7.dp)
                                    .aspectRatio(18f / 29),
                                tint = colorFFC95F
                            )
                        }
                    }
                }
            }

            // When buying is allowed the label is always "支付". Otherwise the reason is shown,
            // falling back to "支付" when canBuyReason is null.
            val payBtnText = if (canBuy) "支付" else canBuyReason ?: "支付"
            val enabled = !canBuy// 如果能买就不置灰了
            HorizontalGradientButton(
                text = payBtnText,
                modifier = Modifier
                    .height(37.dp)
                    .defaultMinSize(minWidth = 111.dp),
                contentPadding = PaddingValues(horizontal = 8.dp),
                startColor = colorAB9462,
                endColor = colorE1BD76,
                disabledColor = color777777,
                textColor = color1C1914,
                fontSize = 16.sp,
                radius = 18.dp,
                enabled = enabled,
                disabledFontSize = 16.sp,
                onClick = {
                    if (count <= 0) {
                        // A count of zero or less shows a toast instead of the confirmation
                        // dialog, so onBuy can never run without a positive count.
                        postEventValue(
                            "Base.ShowToast",
                            ToastData.Info("请输入购买数量")
                        )
                    } else {
                        showBuyDialog = true
                    }
                },
            )
        }

        // The universal-points row only appears for MAP_INTEGRAL. The checked state comes from
        // useUniversalPoints, and toggling is left to the caller.
        if (currencyType == CoinType.MAP_INTEGRAL.type) {
            VerticalSpace(7.dp)
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clickable(onClick = { onChangeUseUniversalPoints?.invoke() }),
            ) {
                ShIcon(
                    painter = painterResource(
                        if (useUniversalPoints)
                            com.sh.bridge.R.mipmap.ic_selected
                        else
                            com.sh.bridge.R.mipmap.ic_unselect
                    ),
                    modifier = Modifier.size(13.dp),
                )
                HorizontalSpace(4.dp)
                // Clamp the points shown between 0 and universalPointsBalance. For example, total
                // 100, balance 30 and universal 50 give 70, shown as 50. Balance 120 gives -20,
                // shown as 0. Total 100, balance 60 gives 40, shown as 40.
                val points = run {
                    val value = totalAmount - balance
                    if (value > universalPointsBalance) universalPointsBalance
                    else if (value < 0) 0
                    else value
                }
                Text(
                    text = "使用${points}通用积分抵扣（通用积分余额：${universalPointsBalance}）",
                    color = colorAEAEAE,
                    fontSize = 12.sp,
                )
            }
        }
    }
    // The dialog sits outside the Column, so it is not part of the row layout. It only opens from
    // the button's click handler.
    if (showBuyDialog) {
        // Confirm hides the dialog first and then calls onBuy. Dismiss and cancel only hide it and
        // never buy.
        CommonDialog(
            content = buildAnnotatedString {
                append("确定使用")
                withStyle(style = SpanStyle(color = colorE43333)) {
                    append(totalAmount.toString() + currencyName)
                }
                append("购买本商品？")
            },
            confirmText = "确认",
            cancelText = "取消",
            onConfirm = { showBuyDialog = false;onBuy() },
            onDismiss = { showBuyDialog = false },
            onCancel = { showBuyDialog = false },
        )
    }
}

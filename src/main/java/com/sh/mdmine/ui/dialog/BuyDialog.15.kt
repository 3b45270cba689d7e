package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color1C1914
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorBFBFBF
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.bridge.ui.theme.colorFBC55E
import com.sh.bridge.ui.theme.colorFFC95F
import com.sh.mdmine.R
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.consts.getCoinIcon

// Draws the purchase card: the total with its original price, the balance
// line with the coin icon, the universal-points toggle and the buy button.
@Composable
private fun GiftPackStatisticsAndBuy(
    totalAmount: Int,
    originalPrice: Int,
    hasDiscount: Boolean = true,
    discountPercent: Int,
    currencyName: String,
    currencyType: Int,
    universalPointsBalance: Int = 0,
    useUniversalPoints: Boolean = false,
    balance: Int,
    canBuy: Boolean,
    canBuyReason: String? = null,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onBuy: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 合计 | 余额
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the text column take only the width left over, so the button keeps
            // its 111dp minimum.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = buildAnnotatedString {
                            // The label uses the Text's white colour, while the amount span
                            // overrides it with gold at the same 18sp.
                            append("合计：")
                            withStyle(SpanStyle(color = colorFBC55E, fontSize = 18.sp)) {
                                append("$totalAmount")
                            }
                        },
                        color = Color.White,
                        fontSize = 18.sp,
                    )
                    HorizontalSpace(10.dp)
                    Text(
                        text = currencyName,
                        color = colorFBC55E,
                        fontSize = 12.sp,
                    )
                    // The struck-through original price appears only when hasDiscount is true, and
                    // it reuses currencyName as its unit.
                    if (hasDiscount) {
                        HorizontalSpace(5.dp)
                        Text(
                            text = "$originalPrice $currencyName",
                            color = colorAEAEAE,
                            fontSize = 12.sp,
                            textDecoration = TextDecoration.LineThrough,
                        )
                    }
                }
                VerticalSpace(4.dp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = buildAnnotatedString {
                            append("余额：")
                            // This key must match the "CoinIcon" entry in inlineContent below, or
                            // no icon is drawn before the balance.
                            appendInlineContent("CoinIcon")
                            append("$balance")
                        },
                        color = colorAEAEAE,
                        fontSize = 12.sp,
                        inlineContent = mapOf(
                            "CoinIcon" to InlineTextContent(
                                Placeholder(
                                    12.sp,
                                    12.sp,
                                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                                )
                            ) {
                                // The icon is fitted inside the 12sp by 12sp placeholder, and the
                                // 1dp end padding separates it from the balance digits.
                                ShIcon(
                                    painterResource(getCoinIcon(currencyType)),
                                    Modifier.padding(end = 1.dp)
                                )
                            }
                        )
                    )
                    HorizontalSpace(23.dp)
                    // The recharge link appears only for RX_COIN. When onRecharge is null, tapping
                    // it does nothing.
                    if (currencyType == CoinType.RX_COIN.type) {
                        Row(
                            modifier = Modifier.clickable { onRecharge?.invoke() },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = "前往充值",
                                color = colorFFC95F,
                                fontSize = 12.sp
                            )
                            // A 7dp width at an 18:29 ratio gives an arrow about 11.3dp tall.
                            ShIcon(
                                painterResource(id = R.mipmap.mine_icon_recharge_arrow_blue),
                                modifier = Modifier
                                    .width(7.dp)
                                    .aspectRatio(18f / 29),
                                tint = colorFFC95F
                            )
                        }
                    }
                }
            }

            // A non-empty canBuyReason replaces the "支付" label, but only canBuy disables the
            // button, so a reason alone still leaves it clickable.
            HorizontalGradientButton(
                text = if (!canBuyReason.isNullOrEmpty()) canBuyReason else "支付",
                disabled = !canBuy,
                textColor = color1C1914,
                buttonGradientBegin = colorAB9462,
                buttonGradientEnd = colorE1BD76,
                disabledButtonGradientBegin = color777777,
                fontSize = 16.sp,
                cornerRadius = 18.dp,
                lineHeight = 16.sp,
                modifier = Modifier
                    .height(37.dp)
                    .defaultMinSize(minWidth = 111.dp),
                contentPadding = PaddingValues(horizontal = 8.dp),
                onClick = onBuy,
            )
        }
        // The universal-points row is shown only when paying in MAP_INTEGRAL.
        if (currencyType == CoinType.MAP_INTEGRAL.type) {
            VerticalSpace(7.dp)
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clickable { onChangeUseUniversalPoints?.invoke() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,

                ) {
                // The checkbox state comes from the caller's useUniversalPoints. Tapping the row
                // only calls onChangeUseUniversalPoints, so nothing changes unless the caller
                // flips the flag.
                ShIcon(
                    painterResource(
                        if (useUniversalPoints) R.mipmap.mine_icon_map_select_selected
                        else R.mipmap.mine_icon_map_select_normal
                    ), Modifier.size(13.dp)
                )
                HorizontalSpace(2.dp)
                // The amount offered from universal points is the shortfall, total minus balance,
                // clamped to the range 0 to universalPointsBalance. For example, a total of 500
                // with a balance of 320 and 100 points gives 180, capped to 100. A balance of 600
                // gives -100, raised to 0. The figure is computed and shown whether or not
                // useUniversalPoints is on.
                var usedPoints =
                    totalAmount - balance

                // The upper cap is checked first, so a universalPointsBalance below zero would
                // make the result negative.
                if (usedPoints > universalPointsBalance)
                    usedPoints = universalPointsBalance
                else if (usedPoints < 0)
                    usedPoints = 0

                Text(
                    text = "使用${usedPoints}通用积分抵扣（通用积分余额：${universalPointsBalance}）",
                    color = colorBFBFBF,
                    fontSize = 11.sp
                )
            }
        }
    }
}

package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color181C1D
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color474747
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.commondata.api.mine.bean.SKuChild
import com.sh.mdmine.R
import com.sh.mdmine.ui.component.PlatformPropPreview
import com.sh.mdmine.ui.component.VIPBox
import com.sh.mdmine.viewmodel.BuyPlatformGoodsDialogUiState

// Content of the platform goods purchase dialog: the preview with its category label, the title row,
// the description, the SKU picker, the count, the price detail and the purchase summary.
@Composable
fun BuyPlatformGoodsDialogContent(
    state: BuyPlatformGoodsDialogUiState,
    onSkuClick: ((SKuChild) -> Unit)?,
    onCountChange: (Int) -> Unit,
    onBuyClick: () -> Unit,
    onRechargeClick: () -> Unit,
    previewVisible: MutableState<Boolean>,
) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // The clip comes before the background so the background gets the rounded top corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 13.dp, topEnd = 13.dp))
                .background(color303030)
                .align(Alignment.BottomStart)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(modifier = Modifier.background(color181C1D)) {
                    // A tap on the preview only sets previewVisible to true; the caller owns that
                    // state and is the one to reset it.
                    PlatformPropPreview(renderStyle = state.renderStyle) {
                        previewVisible.value = true
                    }
                    // Box stacks children in order, so this label is drawn over the preview's
                    // top-start corner. The first padding offsets the label and the last one is
                    // its inner padding, because clip and background apply between them.
                    Box(
                        modifier = Modifier
                            .padding(start = 17.dp, top = 9.dp)
                            .defaultMinSize(minWidth = 47.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(Color.Black.copy(alpha = 0.5f))
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = state.categoryName,
                            color = colorAEAEAE,
                            fontSize = 10.sp,
                        )
                    }
                }
                Row(
                    modifier = Modifier
                        .padding(start = 17.dp, top = 17.dp, end = 17.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The new-product icon and its 7dp gap appear or vanish together, so the name
                    // starts flush when the icon is absent.
                    if (state.newProduct) {
                        Image(
                            painter = painterResource(R.mipmap.mine_icon_new_product),
                            contentDescription = "",
                            modifier = Modifier.size(
                                width = 25.dp,
                                height = 13.dp
                            )
                        )
                        HorizontalSpace(width = 7.dp)
                    }
                    // weight(1f) gives the name only the width left after the icon and VIP badge,
                    // so a long name is cut to one ellipsized line and the badge stays visible.
                    Text(
                        text = state.name,
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontSize = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The VIP badge is hidden when the discount rate string is empty.
                    if (state.vipDiscountRate.isNotEmpty()) {
                        VIPBox(discountRate = state.vipDiscountRate)
                    }
                }
                Text(
                    text = state.description,
                    modifier = Modifier.padding(start = 17.dp, top = 17.dp, end = 17.dp),
                    color = colorAEAEAE,
                    fontSize = 12.sp,
                )
                VerticalSpace(height = 18.dp)
                HorizontalDivider(
                    modifier = Modifier,
                    thickness = 1.dp,
                    color = color474747
                )
                VerticalSpace(height = 18.dp)
                // onSkuClick may be null, and then SKU taps do nothing.
                SKU(state.skus) {
                    onSkuClick?.invoke(it)
                }
                VerticalSpace(height = 18.dp)
                Count(limit = state.limit, count = state.count) {
                    onCountChange.invoke(it)
                }
                // The price detail and its spacer show only when totalDiscount is above zero, so a
                // zero or negative discount leaves a single 18dp gap before the summary.
                if (state.totalDiscount > 0) {
                    VerticalSpace(height = 18.dp)
                    PriceDetail(
                        totalPrice = state.totalPrice,
                        totalDiscount = state.totalDiscount,
                        currencyName = state.currencyName,
                        discountInfo = state.discountInfo
                    )
                }
                VerticalSpace(height = 18.dp)
                StatisticsAndBuy(
                    count = state.count,
                    totalAmount = state.totalAmount,
                    currencyName = state.currencyName,
                    currencyType = state.currencyType,
                    balance = state.balance,
                    canBuy = state.canBuy,
                    canBuyReason = state.canBuyReason,
                    onBuyClick = onBuyClick,
                    onRechargeClick = onRechargeClick
                )
                VerticalSpace(height = 18.dp)
            }
        }
    }
}

package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.text.ExpandableText
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ColorAEAEAE
import com.sh.bridge.ui.theme.Color474747
import com.sh.bridge.ui.theme.Color56A3C0
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.BuyMapGiftPackUiState

// Content of the gift pack buy dialog: the gift pack title, the goods list, the selected
// goods details, the description with its expand control, and the totals with the buy action.
@Composable
private fun ColumnScope.BuyMapGiftPackContent(state: BuyMapGiftPackUiState, goodsIndex: MutableIntState,
                                              onBuy: () -> Unit, onRecharge: () -> Unit, onClose: () -> Unit,
                                              isTruncated: MutableState<Boolean>, isExpanded: MutableState<Boolean>) {
    VerticalSpace(23.dp)
    Row(modifier = Modifier.padding(horizontal = 17.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(R.mipmap.mine_icon_gift_pack_text), contentDescription = "",
            modifier = Modifier
                .width(25.dp)
                .height(13.dp)
        )
        HorizontalSpace(13.dp)
        Text(text = state.name, color = Color.White, fontSize = 18.sp)
    }
    VerticalSpace(26.dp)
    LazyRow(modifier = Modifier.padding(horizontal = 17.dp), horizontalArrangement = Arrangement.spacedBy(7.dp)) {
        // Every item gets the whole list and the shared goodsIndex, so the list selection and the
        // detail lines below read the same state.
        itemsIndexed(state.goodsList) { index, _ ->
            BuyMapGiftPackItem(state.goodsList, goodsIndex, index)
        }
    }
    VerticalSpace(27.dp)
    // Each detail line indexes goodsList directly with the current selection, so the list must be
    // non-empty and the index in range, or this throws. A null goods name shows as empty text.
    Text(text = state.goodsList[currentGoodsIndex(goodsIndex)].name ?: "", modifier = Modifier.padding(horizontal = 17.dp), color = Color.White, fontSize = 18.sp)
    VerticalSpace(18.dp)
    Row(modifier = Modifier.padding(horizontal = 17.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = "商品类型：${state.goodsList[currentGoodsIndex(goodsIndex)].typeName}", color = ColorAEAEAE, fontSize = 12.sp)
        HorizontalSpace(29.dp)
        Text(text = "商品数量：${state.goodsList[currentGoodsIndex(goodsIndex)].goodsCount}", color = ColorAEAEAE, fontSize = 12.sp)
    }
    // The collapsed text keeps two lines. Its layout callback stores whether the last line is
    // ellipsized, and the "...全部" label only shows when it is. Short descriptions therefore get no
    // expand control, and tapping the label sets isExpanded.
    VerticalSpace(18.dp)
    //商品简介
    ExpandableText(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp),
        buildAnnotatedString {
            // The label is part of the same string, so it counts toward the two lines that decide
            // truncation.
            append("商品简介：")
            append(state.goodsList[currentGoodsIndex(goodsIndex)].detail)
        },
        color = ZjmsPlatformTheme.colors.text3Color,
        textSize = 12.sp,
        maxLines = 2,
        collapsedMaxLine = 2,
        onTextLayout = { textLayoutResult ->
            setTextTruncated(isTruncated, textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1))
        },
        moreLabel = if (isTextTruncated(isTruncated)) "...全部" else "",
        moreLabelColor = Color56A3C0,
        onClickMoreLabel = {
            setExpanded(isExpanded, true)
        },
    )
    VerticalSpace(18.dp)
    HorizontalDivider(thickness = 1.dp, color = Color474747)
    // A discountPercent of 0 is passed on as "no discount", and any other value, negative
    // included, counts as discounted.
    VerticalSpace(18.dp)
    //本次花费
    GiftPackStatisticsAndBuy(
        state.totalAmount, state.originalPrice, state.discountPercent != 0, state.discountPercent,
        state.currencyName, state.currencyType, state.universalPointsBalance, state.useUniversalPoints,
        state.balance, state.canBuy, state.canBuyReason, onBuy, onRecharge, onClose
    )
}

/*
 * Renders a landscape store detail page where map gift packs appear as a horizontal row of cards.
 * Each card shows the pack name, an optional sale countdown, the remaining stock, up to five
 * goods, the price with an optional discount, and a buy button. MapStoreDetailViewModel supplies
 * the giftPacks list and receives GetGiftPackList requests. BuyMapGiftPackViewModel receives
 * OpenDialog intents and exposes the showBuySuccessDialog and buyError flags. BuyMapGoodsViewModel
 * is only passed on to CommonBuyGoodsPage. Tapping a goods tile or the buy button dispatches
 * OpenDialog, and a later success or error flag makes the page ask for a fresh gift pack list
 * through the two effects at the top.
 */
package com.sh.mdmine.ui.page.h.mall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color00A67D
import com.sh.bridge.ui.theme.color12442F
import com.sh.bridge.ui.theme.color1C1914
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.bridge.ui.theme.colorEF9148
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.colorFFA558
import com.sh.bridge.ui.theme.colorFFEE7E
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.R
import com.sh.mdmine.consts.SellType
import com.sh.mdmine.consts.covertCoin
import com.sh.mdmine.consts.getCoinIcon
import com.sh.mdmine.ui.component.GiftPackGoodsItem
import com.sh.mdmine.ui.page.CommonBuyGoodsPage
import com.sh.mdmine.viewmodel.BuyMapGiftPackIntent
import com.sh.mdmine.viewmodel.BuyMapGiftPackViewModel
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.MapStoreDetailIntent
import com.sh.mdmine.viewmodel.MapStoreDetailViewModel

/**
 * All three view models default to hiltViewModel(), so callers normally pass only the
 * NavHostController. The buy view models are shared with CommonBuyGoodsPage, so this page and the
 * wrapper observe the same purchase state.
 */
@Composable
fun H_MapStoreDetailGiftPage(
    navHostController: NavHostController,
    vm: MapStoreDetailViewModel = hiltViewModel(),
    buyGiftPackVm: BuyMapGiftPackViewModel = hiltViewModel(),
    buyGoodsVm: BuyMapGoodsViewModel = hiltViewModel(),
) {
    // The effect restarts each time showBuySuccessDialog changes value but dispatches only when it
    // turns true. So the list is requested once per successful purchase, for example to update the
    // remaining counts, and the flag falling back to false does nothing.
    LaunchedEffect(buyGiftPackVm.viewStates.showBuySuccessDialog) {
        if (buyGiftPackVm.viewStates.showBuySuccessDialog) {
            vm.dispatch(MapStoreDetailIntent.GetGiftPackList)
        }
    }
    // This effect is keyed on the buyError value, so it runs only when the flag changes, not on
    // every recomposition.
    LaunchedEffect(buyGiftPackVm.viewStates.buyError) {
        if (buyGiftPackVm.viewStates.buyError) {
            vm.dispatch(MapStoreDetailIntent.GetGiftPackList)
            // Resetting the flag after the reload request lets the next error change the key
            // again. If buyError stayed true, a second failed purchase would not restart the
            // effect and the list would not be refreshed.
            buyGiftPackVm.dispatch(BuyMapGiftPackIntent.ResetBuyError)
        }
    }

    // The trailing lambda is the page body that CommonBuyGoodsPage hosts, and both buy view models
    // are handed in alongside it.
    CommonBuyGoodsPage(navHostController, buyGiftPackVm = buyGiftPackVm, buyMapGoodsVm = buyGoodsVm) {
        Row(
            modifier = Modifier
                .padding(bottom = 50.dp)
                .fillMaxSize(),
        ) {

            // The fixed 50dp and 27dp spacers around MapInfo set the left margin and the gap
            // before the card row.
            HorizontalSpace(50.dp)

            MapInfo(vm, navHostController)

            HorizontalSpace(27.dp)

            // When the list is empty, a placeholder fills the space where the card row would be.
            if (vm.viewStates.giftPacks.isEmpty()) {
                Empty()
            } else {
                // weight(1f) gives the LazyRow whatever width is left after the spacers and
                // MapInfo. Cards beyond that width are reached by scrolling.
                LazyRow(modifier = Modifier.weight(1f).align(Alignment.CenterVertically)) {
                    // No key is supplied, so cards are tracked by their position in giftPacks.
                    items(vm.viewStates.giftPacks) { giftPack ->
                        Row {
                        // Each card has a fixed 375x200dp size, and its background image is
                        // stretched with FillBounds to fill it whatever the image's own aspect
                        // ratio.
                        Box(
                            modifier = Modifier
                                .size(375.dp, 200.dp)
                                .paint(
                                    painterResource(R.mipmap.mine_bg_h_map_gift_pack),
                                    contentScale = ContentScale.FillBounds
                                )
                        ) {

                                Column(modifier = Modifier.fillMaxSize()) {

                                    Row(modifier = Modifier.padding(horizontal = 16.dp)) {
                                        // weight(1f) lets the name and countdown column take the
                                        // row's width apart from what the stock label on the right
                                        // needs. A long name is then cut to one line with an
                                        // ellipsis.
                                        Column(
                                            modifier = Modifier
                                                .padding(top = 12.dp)
                                                .weight(1f)
                                        ) {
                                            Text(
                                                text = giftPack.name.toString(),
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Medium,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1,
                                                style = TextStyle(
                                                    brush = Brush.horizontalGradient(
                                                        listOf(
                                                            colorFFA558,
                                                            colorFFEE7E
                                                        )
                                                    )
                                                ),
                                            )
                                            VerticalSpace(8.dp)
                                            // The countdown appears only for the TIME_LIMIT sell
                                            // type. Otherwise a 12dp spacer takes the place of the
                                            // 12dp-high icon row, keeping the content below at a
                                            // similar vertical position on every card.
                                            if (giftPack.sellType == null || giftPack.sellType != SellType.TIME_LIMIT.type) {
                                                VerticalSpace(12.dp)
                                            } else {
                                                // The label reads "距结束还剩" only when selling is
                                                // exactly true, and "距开售倒计时" when it is false or
                                                // null. A null remainTime is passed to
                                                // formatCountdown as 0.
                                                IconText(
                                                    resId = R.mipmap.mine_icon_on_sale_clock,
                                                    text = "${if (giftPack.selling == true) "距结束还剩" else "距开售倒计时"} ${
                                                        DateTimeFormatUtils.formatCountdown(
                                                            giftPack.remainTime ?: 0L
                                                        )
                                                    }",
                                                    textSize = if (giftPack.selling == true) 10.sp else 10.sp,
                                                    textColor = colorFE6256,
                                                    iconSize = DpSize(12.dp, 12.dp),
                                                    iconTint = colorFE6256,
                                                    direction = Direction.LEFT,
                                                    space = 6.dp
                                                )
                                            }

                                        }
                                        // Aligning this column to the bottom puts the stock label
                                        // level with the lower edge of the name and countdown
                                        // block instead of with the name.
                                        Column(modifier = Modifier.align(Alignment.Bottom)) {
                                            // The plain "还剩" prefix uses the white base colour,
                                            // and only the count and "件" suffix are drawn in green
                                            // via the nested SpanStyle.
                                            Text(
                                                text = buildAnnotatedString {
                                                    append("还剩")
                                                    withStyle(
                                                        style = SpanStyle(color = color00A67D)
                                                    ) {
                                                        // 设置颜色
                                                        append("  ${giftPack.remainCount}件")
                                                    }
                                                },
                                                color = Color.White,
                                                fontSize = 10.sp,
                                                modifier = Modifier.align(Alignment.End)
                                            )
                                        }
                                    }
                                    VerticalSpace(27.dp)
                                    // A null goodsList is treated as empty, and then the goods
                                    // grid is left out entirely.
                                    val goodsList = giftPack.goodsList ?: listOf()
                                    if (goodsList.isNotEmpty()) {
                                        VerticalGrid(columns = 5, modifier = Modifier.padding(horizontal = 6.dp)) {
                                            // The loop runs min(size, 5) times, so at most the
                                            // first five goods are shown, filling one row of the
                                            // 5-column grid.
                                            for (index in 0 until if (goodsList.size <= 5) goodsList.size else 5) {
                                                // Each tile click opens the buy dialog with the pack
                                                // id and the index of that tile. A missing id is
                                                // sent as an empty string, and the click also logs
                                                // the MAP_STORE_DETAIL_GIFT_BUY_CLICK event with
                                                // that id.
                                                GiftPackGoodsItem(
                                                    modifier = Modifier.shSingleClickable("MAP_STORE_DETAIL_GIFT_BUY_CLICK", mutableMapOf("id" to giftPack.id)) {
                                                        buyGiftPackVm.dispatch(BuyMapGiftPackIntent.OpenDialog(giftPack.id ?: "", index))
                                                    },
                                                    goods = goodsList[index],
                                                    isShowSingleGoodsCount = false,
                                                    fontSize = 10.sp,
                                                    isSurplus = if (index == (if (goodsList.size <= 5) goodsList.size else 5) - 1) (index < (goodsList.size - 1)) else false,
                                                    surplusCount = if (index == (if (goodsList.size <= 5) goodsList.size else 5) - 1) (goodsList.size - 1 - index) else 0
                                                )
                                            }
                                        }
                                    }
                                    VerticalSpace(12.dp)
                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        // The coin icon and the currency name both come from
                                        // currency, with null treated as 0, so the icon and the
                                        // label always describe the same currency.
                                        ShIcon(
                                            modifier = Modifier
                                                .padding(start = 14.dp)
                                                .size(21.dp)
                                                .align(Alignment.CenterVertically),
                                            image = painterResource(id = getCoinIcon(giftPack.currency ?: 0)),
                                        )
                                        HorizontalSpace(6.dp)
                                        // discountPrice is the main, highlighted price. The
                                        // original price appears further right only when a
                                        // discount exists.
                                        Text(
                                            text = giftPack.discountPrice.toString(),
                                            color = colorEF9148,
                                            fontSize = 18.sp,
                                            fontWeight = FontWeight.Bold,
                                            modifier = Modifier.align(Alignment.CenterVertically)
                                        )
                                        HorizontalSpace(10.dp)
                                        Text(
                                            text = covertCoin(giftPack.currency ?: 0),
                                            color = colorEF9148,
                                            fontSize = 12.sp
                                        )
                                        HorizontalSpace(5.dp)
                                        // The struck-through original price and the "-N%" badge
                                        // appear only when discountPercent is non-null and
                                        // non-zero. A pack without a discount shows only
                                        // discountPrice.
                                        if (!(giftPack.discountPercent == null || giftPack.discountPercent == 0)) {
                                            Text(
                                                text = "${giftPack.price} ${covertCoin(giftPack.currency ?: 0)}",
                                                color = color777777,
                                                fontSize = 10.sp,
                                                textDecoration = TextDecoration.LineThrough
                                            )
                                            HorizontalSpace(6.dp)
                                            Text(
                                                text = "-${giftPack.discountPercent}%",
                                                color = Color.White,
                                                fontWeight = FontWeight.Bold,
                                                fontSize = 12.sp,
                                                modifier = Modifier
                                                    .clip(RoundedCornerShape(2.dp))
                                                    .background(color12442F)
                                                    .padding(
                                                        vertical = 1.dp,
                                                        horizontal = 3.dp
                                                    )
                                            )
                                        }
                                        // The weighted spacer takes the free width, which pushes
                                        // the buy button to the right edge of the card whatever
                                        // the length of the price texts.
                                        Spacer(modifier = Modifier.weight(1f))
                                        // One condition, a non-empty cantBuyReason, decides both
                                        // the label and showDisable. So a disabled button shows
                                        // the reason with the disabled colours and 12sp text, and
                                        // an enabled one shows "购买" at 14sp. The click always
                                        // opens the dialog at goods index 0 and logs the same
                                        // event as the goods tiles.
                                        HorizontalGradientButton(
                                            modifier = Modifier
                                                .padding(end = 14.dp)
                                                .height(24.dp)
                                                .defaultMinSize(minWidth = 70.dp),
                                            text = giftPack.cantBuyReason?.takeIf { it.isNotEmpty() } ?: "购买",
                                            paddingValues = PaddingValues(horizontal = 9.dp),
                                            startColor = colorAB9462,
                                            endColor = colorE1BD76,
                                            textColor = Color.White,
                                            fontSize = 14.sp,
                                            showDisable = giftPack.cantBuyReason?.isNotEmpty() == true,
                                            disableColor = color777777,
                                            disableTextColor = color1C1914,
                                            disableFontSize = 12.sp,
                                            eventName = "MAP_STORE_DETAIL_GIFT_BUY_CLICK",
                                            eventParams = mutableMapOf("id" to giftPack.id),
                                            onClick = {
                                                buyGiftPackVm.dispatch(BuyMapGiftPackIntent.OpenDialog(giftPack.id ?: "", 0))
                                            }
                                        )
                                    }
                                }

                        }
                        // A 12dp gap follows every card, including the last one, so the list ends
                        // with trailing space.
                        HorizontalSpace(12.dp)
                        }
                    }
                }
            }

        }
    }
}

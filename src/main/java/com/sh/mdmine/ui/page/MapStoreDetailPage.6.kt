/*
 * Renders the map store screen: a header with the map poster, name, unlocked land count and price,
 * then a tab row, then a paged list whose rows are drawn by the land or gift pack item
 * composables. The selected tab is local state, while list states, the dialog item and the dialog
 * flags live in the view model. Item clicks send a tracking event and then pass the item to the
 * view model. The block at the end then shows at most one dialog, chosen from
 * viewModel.buyDialogData and the view model's flags. Dialog results are written back into the
 * account holder's store count.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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

import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.ExternalModuleGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color0D0703
import com.sh.bridge.ui.theme.color130E08
import com.sh.bridge.ui.theme.colorFFA558
import com.sh.bridge.ui.theme.colorFFEE7E
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.colorEF9148
import com.sh.bridge.ui.theme.color00A67D
import com.sh.bridge.ui.theme.color485457
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.bridge.ui.theme.color1C1914
import com.sh.bridge.ui.theme.color12442F
import com.sh.commondata.api.mine.bean.MapGiftPack
import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.R
import com.sh.mdmine.consts.SellType
import com.sh.mdmine.consts.covertCoin
import com.sh.mdmine.consts.getCoinIcon
import com.sh.mdmine.ui.component.GiftPackGoodsItem

/**
 * Registered as a navigation destination in an external module graph, so the screen can be opened
 * from the deep link key as well as through the navigator.
 */
@Destination<ExternalModuleGraph>(deepLink = [DeepLinkHelper.KEY_MAP_STORE_DETAIL])
@Composable
fun MapStoreDetailPage(
    navigator: DestinationsNavigator,
    viewModel: MapStoreViewModel
) {
    // The tab is kept with remember only, so it survives recomposition but resets to GIFT_PACK
    // whenever the composable leaves and re-enters composition. It is compared against LAND and
    // GIFT_PACK below, and only the TabLayout change callback writes it.
    var tab by remember { mutableIntStateOf(GIFT_PACK) /*默认tab*/ }
    // A lambda rather than a value, so the holder is picked from the current tab each time
    // VPagerList2 is recomposed. Any tab value other than LAND or GIFT_PACK falls through to the
    // map list holder.
    val getTabStateHolder = {
        when (tab) {
            LAND -> {
                viewModel.landTabStateHolder //获取地图store的土地列表
            }

            GIFT_PACK -> {
                viewModel.giftPackTabStateHolder //获取地图礼包列表
            }

            else -> {
                viewModel.mapTabStateHolder
            }
        }
    }
    // Gift pack row renderer handed to the pager. The buy button goes straight to openBuyDialog. A
    // click on a goods cell is tracked with the cell index and a discountPercent that defaults to
    // 0 when null, and only then opens the goods dialog.
    val giftPackListItem = @Composable { pack: MapGiftPack ->
        GiftPackItem(
            pack = pack,
            viewModel::openBuyDialog,
            { item, buttonName, index ->
                sensorTrack(
                    action = TrackActions.CLICK,
                    bizModule = BizModule.MDMINE_MAP_STORE,
                    button = buttonName,
                    item = item,
                    itemType = TrackItemTypes.GOODS,
                    eventName = "地图商店商品点击",
                    pageId = TrackPageIds.MINE_MAP_STORE_GIFT_LIST,
                    position = index,
                    extra = mapOf(
                        "discountPercent" to (item.discountPercent ?: 0)
                    )
                )
                // Tracking runs before the dialog is requested, so the event is sent even if the
                // dialog changes state right away.
                viewModel.openGoodsDialog(item, buttonName)
            }
        )
    }
    // Content insets are zeroed and statusBarsPadding is applied to the Scaffold itself, so the
    // paddings given to the content carry only the top bar's space.
    Scaffold(
        modifier = Modifier.fillMaxSize().background(color130E08).statusBarsPadding(),
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        topBar = {
            MdTopBar(
                title = "大侠的世界",
                blur = false,
                height = 0.dp,
                complexBackground = 0,
                backward = {
                    navigator.popBackStack()
                }
            ) {

            }
        }
    ) { paddings ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddings),
            verticalArrangement = Arrangement.Top
        ) {
            // Read once per composition of this column. Every field used below is nullable, and
            // each use supplies its own fallback.
            val info = viewModel.mapStoreInfo
            // The width-to-height ratio of 2.08 fixes the header height from the screen width; a
            // 360 dp wide screen gives about 173 dp.
            Box(
                modifier = Modifier.fillMaxWidth()
                    .aspectRatio(2.08f)
                    .background(color0D0703),
                contentAlignment = Alignment.TopStart
            ) {
                // The poster comes from info.map, and when map or poster is null the placeholder
                // image is shown instead.
                BaseImage(
                    info.map?.poster,
                    null,
                    Modifier.fillMaxSize(),
                    placeholder = painterResource(
                        id = R.mipmap.mine_bg_map_placeholder
                    )
                )
                // The map name is drawn over a title image stretched to a fixed 208 by 49 dp box.
                // The text is empty when the map or its name is null.
                Text(
                    text = info.map?.name ?: "",
                    modifier = Modifier
                        .paint(
                            painter = painterResource(R.mipmap.mine_title_shake),
                            sizeToIntrinsics = false,
                            contentScale = ContentScale.FillBounds
                        )
                        .width(208.dp)
                        .height(49.dp)
                        .padding(start = 16.dp, top = 11.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    lineHeight = 17.sp
                )
                Column(
                    modifier = Modifier.align(Alignment.BottomStart)
                        .padding(start = 16.dp, bottom = 11.dp)
                        .wrapContentWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null land count is shown as 0.
                    Text(text = "已解锁 ${info.landNums ?: 0}", color = Color.White, fontSize = 12.sp, lineHeight = 12.sp)
                    VerticalSpace(9.dp)
                    Row(
                        modifier = Modifier.wrapContentWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                        ) {
                        // A null currency is passed as -1 both here and to covertCoin, so the icon
                        // and the unit text come from the same code.
                        BaseImage(
                            painter = @Composable { painterResource(getCoinIcon(info.currency ?: -1)) },
                            modifier = Modifier.size(width = 14.dp, height = 21.dp)
                        )
                        HorizontalSpace(6.dp)
                        // A null price shows "--". Otherwise the number is joined directly to the
                        // currency text; for example, price 120 gives "120" followed by
                        // covertCoin's result.
                        Text(text = (info.price?.toString() ?: "--") + covertCoin(info.currency ?: -1),
                            color = colorEF9148,
                            fontSize = 14.sp,
                            lineHeight = 14.sp,
                            fontWeight = FontWeight.Medium
                            )
                    }
                }
                // The close icon pops the back stack, the same action as the top bar's backward
                // callback.
                ShIcon(
                    painter = painterResource(R.mipmap.mine_icon_close_black_gray),
                    modifier = Modifier.size(24.dp).align(Alignment.TopEnd).shSingleClickable { navigator.popBackStack() }
                )

            }
            // The change callback receives the tab bean, its index and its tab value. It sends a
            // click event first, then assigns tab, which recomposes the pager with the holder for
            // the new tab. The page id is the land list id only when the value is LAND, and the
            // gift list id for any other value. The tracked item is whatever buyDialogData holds
            // at the moment of the click.
            TabLayout(
                list = viewModel.tabDataList,
                paddingValues = PaddingValues(start = 14.dp, top = 14.dp),
                itemWith = 80.dp,
                itemHeight = 30.dp,
                space = 10.dp,
                current = tab,
                change = { _tabBean,_index, _v ->
                    sensorTrack(
                        action = TrackActions.CLICK,
                        bizModule = BizModule.MDMINE_MAP_STORE,
                        button = _tabBean.tabName?.text ?: "",
                        eventName = "地图商店Tab点击",
                        item = viewModel.buyDialogData,
                        itemType = TrackItemTypes.GOODS,
                        pageId = if (_v == LAND) TrackPageIds.MINE_MAP_STORE_LAND_LIST else TrackPageIds.MINE_MAP_STORE_GIFT_LIST,
                        position = _index,
                        extra = mapOf(
                            "tabId" to _tabBean.id.toString(),
                            "tabName" to (_tabBean.name ?: "")
                        )
                    )
                    tab = _v
                }
            )//头部信息 + tab切换
            // The pager gets the holder for the current tab along with renderers for both item
            // types. It decides which renderer applies to the holder's items.
            VPagerList2<MapLand, MapGiftPack>(
                vState = getTabStateHolder(),
                landItemView = {
                    LandGoodsItem(
                        it,
                        viewModel::openBuyDialog
                    ) { goods, buttonName, index ->
                        sensorTrack(
                            action = TrackActions.CLICK,
                            bizModule = BizModule.MDMINE_MAP_STORE,
                            button = buttonName,
                            item = goods,
                            itemType = TrackItemTypes.GOODS,
                            eventName = "地图商店商品点击",
                            pageId = TrackPageIds.MINE_MAP_STORE_LAND_LIST,
                            position = index,
                            extra = mapOf(
                                "discountPercent" to (goods.discountPercent ?: 0)
                            )
                        )
                        // As in the gift pack row, the click is tracked before openGoodsDialog is
                        // called with the goods and its button name.
                        viewModel.openGoodsDialog(goods, buttonName)
                    }
                },
                giftPackItemView = giftPackListItem
            )
        }
    }
    // The branches are checked in order, so at most one dialog is shown. Any dialog item in
    // buyDialogData wins over the enter-map, insufficient-coin and loading flags. Each purchase
    // dialog gets the same dismiss and enterMap callbacks.
    if (viewModel.buyDialogData is MapGoods) {
        BuyLandDialog(viewModel.buyDialogData as MapGoods, viewModel::dismissBuyDialog, viewModel::enterMap){
            // The value the dialog reports replaces the account holder's store count.
            viewModel.accountHolder.storeCount.value = it
        }
    } else if (viewModel.buyDialogData is MapGiftPack) {
        BuyGiftPackDialog(viewModel.buyDialogData as MapGiftPack, viewModel::dismissBuyDialog, viewModel::enterMap){
            viewModel.accountHolder.storeCount.value = it
        }
    } else if (viewModel.buyDialogData is GoodsDialogData) {
        BuyLandDialog(
            viewModel.buyDialogData as GoodsDialogData,
            viewModel::dismissBuyDialog,
            viewModel::enterMap
        ) {
            viewModel.accountHolder.storeCount.value = it
        }
    }  else if (viewModel.haveEnterMapDialog) {
        HaveLandTipsDialog(
            dismissRequest = viewModel::dismissBuyDialog,
            enter = viewModel::enterMap
        )
    }  else if (viewModel.insufficientDialog) {
        // Both dismiss and recharge pass an empty string to dismissBuyDialog. Recharge dismisses
        // first and then starts the coin recharge. The exchange action does nothing.
        CoinInsufficientDialog(
            dismissRequest =  { viewModel.dismissBuyDialog("") },
            chargeCoins = {
                viewModel.dismissBuyDialog("")
                ComponentActionHolder.chargeCoins()
            },
            toExchange = {}
        )
    } else if (viewModel.showEnteringDialog) {
        // The loading dialog has the lowest priority and appears only when no other dialog
        // condition holds.
        LoadingDialog()
    }
}

/**
 * One gift pack card sized by its background image ratio; a 360 dp wide card is about 173 dp tall.
 * It reports two actions: onBuy with the pack from the buy button, and openDetail with the pack, a
 * fixed button name and the cell index from a goods cell.
 */
@Composable
private fun GiftPackItem(pack: MapGiftPack, onBuy: (pack: MapGiftPack)->Unit, openDetail: ((pack: MapGiftPack,buttonName: String, index: Int)->Unit)) {
    Box(
        modifier = Modifier
            .paint(
                painterResource(id = R.mipmap.mine_bg_map_gift_pack),
                contentScale = ContentScale.FillBounds
            )
            .aspectRatio(2.0853658f),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the name column all width left over by the remaining-count
                // column, so the count stays at the row's right edge.
                Column(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .weight(1f)
                ) {
                    Text(
                        text = pack.name.toString(),
                        fontSize = 14.sp,
                        style = TextStyle(
                            brush = Brush.horizontalGradient(colors = listOf(colorFFA558, colorFFEE7E))
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        fontWeight = FontWeight.Medium
                    )
                    VerticalSpace(4.dp)
                    // The countdown shows only for time-limited packs. The prefix reads "ends in"
                    // when selling is true and "sale starts in" otherwise, and a null remainTime
                    // is formatted as 0. Other packs get a 12 dp spacer that stands in for the
                    // countdown line.
                    if (pack.sellType == SellType.TIME_LIMIT.type) {
                        IconText(text ="${if (pack.selling == true) "距结束还剩" else "距开售倒计时"} ${
                            DateTimeFormatUtils.formatCountdown(pack.remainTime ?: 0)}",
                            fontSize = 10.sp,
                            color = colorFE6256,
                            iconTint = colorFE6256,
                            size = DpSize(12.dp,12.dp),
                            icon = R.mipmap.mine_icon_on_sale_clock,
                            direction = Direction.LEFT,
                            spacing = 6.dp)                    } else {
                        VerticalSpace(12.dp)
                    }
                }
                Column(
                    modifier = Modifier.align(Alignment.Bottom)
                ) {
                    // Reads "还剩" followed by the remaining count, which is drawn in green.
                    Text(
                        text = buildAnnotatedString {
                            append("还剩")
                            withStyle(SpanStyle(color = color00A67D)) {
                                append("  ${pack.remainCount}件")
                            }
                        },
                        color = Color.White,
                        fontSize = 10.sp,
                        modifier = Modifier.align(Alignment.End)
                    )
                }
            }
            VerticalSpace(5.dp)
            HorizontalDivider(thickness = 1.dp, color = color485457)
            VerticalSpace(8.dp)
            // A null goods list is treated as empty, and then the grid is skipped entirely.
            val goodsList = pack.goodsList ?: emptyList()
            if (goodsList.isNotEmpty()) {
                VerticalGrid(
                    columns = 5,
                    modifier = Modifier.padding(horizontal = 6.dp)
                ) {
                    // The grid shows at most five goods, which fills one row of the five columns.
                    val max = if (goodsList.size > 5) 5 else goodsList.size
                    for (i in 0 until max) {
                        // The last shown item carries the count of goods that don't fit
                        val showMore: Boolean
                        val moreCount: Int
                        // Worked example: with 8 goods, max is 5 and the cell at i = 4 gets
                        // showMore true and moreCount 8 - 1 - 4 = 3. With 3 goods, max is 3 and
                        // the cell at i = 2 gets showMore false, because 2 is not less than 2, and
                        // moreCount 0.
                        if (i == max - 1) {
                            showMore = i < goodsList.size - 1
                            moreCount = goodsList.size - 1 - i
                        } else {
                            showMore = false
                            moreCount = 0
                        }
                        // Every cell uses the same click tag and the pack id. Only the index i
                        // passed to openDetail tells the cells apart.
                        GiftPackGoodsItem(
                            Modifier.shSingleClickable(
                                "MAP_STORE_DETAIL_GIFT_BUY_CLICK", mutableMapOf(
                                    "id" to pack.id
                                )
                            ) { openDetail(pack, "MAP_STORE_DETAIL_GIFT_BUY_CLICK", i) }, goodsList[i],
                            false,
                            fontSize = 10.sp,
                            showMore = showMore,
                            moreCount = moreCount
                        )
                    }
                }
            }
            VerticalSpace(12.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null currency defaults to 0 here and in the texts below, unlike the -1 used in
                // the page header.
                ShIcon(
                    painterResource(id = getCoinIcon(pack.currency ?: 0)),
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .size(21.dp)
                        .align(Alignment.CenterVertically)
                )
                HorizontalSpace(6.dp)
                // The discounted price is the large figure. The original price appears next to it
                // only in the discount branch below.
                Text(
                    text = "${pack.discountPrice}",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    fontSize = 18.sp,
                    color = colorEF9148,
                    fontWeight = FontWeight.Bold,
                )
                HorizontalSpace(10.dp)
                Text(
                    text = covertCoin(pack.currency ?: 0),
                    fontSize = 12.sp,
                    color = colorEF9148
                )
                HorizontalSpace(5.dp)
                // The struck-through price and the percentage badge show only when discountPercent
                // is neither null nor 0. For example, price 100 and discountPercent 20 show "100"
                // plus the coin name, struck through, and then "-20%".
                if (pack.discountPercent != null && pack.discountPercent != 0) {
                    Text(
                        text = "${pack.price} ${covertCoin(pack.currency ?: 0)}",
                        fontSize = 10.sp,
                        color = color777777,
                        textDecoration = TextDecoration.LineThrough,
                    )
                    HorizontalSpace(6.dp)
                    Text(
                        text = "-${pack.discountPercent}%", modifier = Modifier
                            .clip(RoundedCornerShape(2.dp))
                            .background(color12442F)
                            .padding(horizontal = 3.dp, vertical = 1.dp),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The spacer takes all leftover width, which pushes the buy button to the right
                // edge of the row.
                Spacer(Modifier.weight(1f))
                // The button is enabled only when cantBuyReason is null or empty, and then it
                // reads "购买". Otherwise the reason itself becomes the label and the button is
                // drawn disabled.
                HorizontalGradientButton(
                    text = if (pack.cantBuyReason.isNullOrEmpty()) "购买" else pack.cantBuyReason?:"",
                    modifier = Modifier
                        .padding(top = 0.dp, bottom = 0.dp, start = 0.dp, end = 14.dp)
                        .height(24.dp)
                        .defaultMinSize(minWidth = 70.dp),
                    contentPadding = PaddingValues(horizontal = 9.dp),
                    startColor = colorAB9462,
                    endColor = colorE1BD76,
                    borderColor = color777777,
                    textColor = Color.White,
                    disabledColor = color1C1914,
                    fontSize = 14.sp,
                    enabled = pack.cantBuyReason.isNullOrEmpty(),
                    fontHeight = 13.dp,
                    fontWeight = 12.sp,
                    tag = "MAP_STORE_DETAIL_GIFT_BUY_CLICK",
                    args = mutableMapOf(
                        "id" to pack.id
                    )
                ) {
                    // onBuy receives the whole pack. In MapStoreDetailPage this is
                    // viewModel::openBuyDialog.
                    onBuy(pack)
                }
            }
        }
    }
}

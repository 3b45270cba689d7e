/*
 * Shows the store page for one map and connects it to two purchase flows. The top-level composable
 * runs the side effects: an open log, a coin-balance listener, closing the page on a purchase
 * error, resetting pull-to-refresh, the collect icon's scale pulse, and gift-pack reloads after a
 * purchase fails or succeeds. It then hands a content lambda to CommonBuyGoodsPage. The content is
 * a three-column lazy grid. Its first full-width item holds the header, the gift-pack pager and
 * the coin and tag filters, and the goods follow it, with the next page requested when the last
 * one composes. Page data comes from MapStoreDetailViewModel.viewStates. Taps on packs and goods
 * dispatch dialog intents to the two buy view models, whose flags feed back into the effects here.
 */
package com.sh.mdmine.ui.page

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.core.base.ReportLogIntent
import com.sh.core.flowbus.observeEvent
import com.sh.mdmine.viewmodel.BuyMapGiftPackIntent
import com.sh.mdmine.viewmodel.BuyMapGiftPackViewModel
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.MapStoreDetailIntent
import com.sh.mdmine.viewmodel.MapStoreDetailViewModel
import kotlinx.coroutines.delay
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.ui.component.VerticalSpace
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.sh.bridge.R
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.formatBigNumberWithPlusSign
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.mdmine.ui.component.CoinBalanceItem
import com.sh.mdmine.viewmodel.MapStoreHeadUiState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import com.sh.bridge.ui.theme.color1AFFC6
import com.sh.bridge.ui.theme.color6C7172
import com.sh.commondata.api.mine.bean.MapGiftPack
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.color777777
import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.mdmine.consts.CoinType
import com.sh.bridge.ui.component.BasicFilterRow
import com.sh.commondata.api.mine.bean.FilterTag
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.scale
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayoutState
import com.sh.bridge.ktx.noRippleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.mdmine.ui.component.MapGoodsItem
import com.sh.mdmine.viewmodel.BuyMapGoodsIntent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.draw.paint
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpSize
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.theme.color0D0703
import com.sh.bridge.ui.theme.color130E08
import com.sh.bridge.ui.theme.colorFFA558
import com.sh.bridge.ui.theme.colorFFEE7E
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.colorEF9148
import com.sh.bridge.ui.theme.color00A67D
import com.sh.bridge.ui.theme.color485457
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.bridge.ui.theme.color1C1914
import com.sh.bridge.ui.theme.color12442F
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.consts.SellType
import com.sh.mdmine.consts.covertCoin
import com.sh.mdmine.consts.getCoinIcon
import com.sh.mdmine.ui.component.GiftPackGoodsItem
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository

/**
 * The three view models come from Hilt by default. The effects below read their viewStates flags
 * as keys, so each effect restarts when its flag changes value.
 */
@Composable
fun MapStoreDetailPage(
    navHostController: NavHostController,
    vm: MapStoreDetailViewModel = hiltViewModel(),
    buyGiftPackVm: BuyMapGiftPackViewModel = hiltViewModel(),
    buyGoodsVm: BuyMapGoodsViewModel = hiltViewModel()
) {

    // 日志上报页面访问次数
    DisposableEffect(Unit) {
        // With a Unit key, the log is sent once each time the page enters composition, carrying
        // the mapId held in viewStates at that moment.
        vm.dispatch(ReportLogIntent("MAP_STORE_DETAIL_OPEN", mutableMapOf("mapId" to vm.viewStates.mapId)))
        // DisposableEffect has to end with onDispose; there is nothing to release here.
        onDispose { }
    }

    // 监听余额变更
    val lifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(Unit) {
        // Each String event posted under this key dispatches RefreshCoin. The payload is ignored,
        // so any sender can request a balance reload.
        lifecycleOwner.observeEvent<String>(key = "refresh_account_coin") {
            vm.dispatch(MapStoreDetailIntent.RefreshCoin)
        }
    }

    // 监听支付错误
    LaunchedEffect(buyGoodsVm.viewStates.closePageByError, buyGiftPackVm.viewStates.closePageByError) {
        // A close request from either buy view model pops the page. Before popping, refresh = true
        // is written into the previous entry's savedStateHandle so the value is there when that
        // entry is shown again. If there is no previous entry, the safe calls skip the write but
        // the pop still runs.
        if (buyGoodsVm.viewStates.closePageByError || buyGiftPackVm.viewStates.closePageByError) {
            navHostController.previousBackStackEntry?.savedStateHandle?.set("refresh", true)
            navHostController.popBackStack()
        }
    }

    // 卡片价格开始动画
    val startAnim = remember { mutableStateOf(false) }
    // Holds the collect icon's scale. It starts at 1f, and the pulse effect below always ends back
    // at 1f.
    val scaleAnimation = remember { Animatable(1f) }

    // 下拉刷新状态
    val refreshState = rememberPullToRefreshState()
    // Runs on first composition and whenever refreshing changes. Once refreshing is false, it
    // waits 500 ms before putting the indicator back to Default. If refreshing turns true again
    // within those 500 ms, the key change cancels this run, so the reset is skipped.
    LaunchedEffect(vm.viewStates.refreshing) {
        if (!vm.viewStates.refreshing) {
            delay(500)
            refreshState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    // 处理赠送码支付失败
    LaunchedEffect(buyGiftPackVm.viewStates.buyError) {
        // ResetBuyError clears the flag after the list reload is requested. Without it the flag
        // would stay true, and a later error would not change the key, so the reload would not run
        // again.
        if (buyGiftPackVm.viewStates.buyError) {
            vm.dispatch(MapStoreDetailIntent.GetGiftPackList)
            buyGiftPackVm.dispatch(BuyMapGiftPackIntent.ResetBuyError)
        }
    }

    // 价格缩放动画：放大后恢复
    LaunchedEffect(startAnim.value) {
        // Scales up to 1.5f with the default spec, then back to 1f over 100 ms. Setting the flag
        // back to false is what lets the next tap flip it to true and restart the pulse. A tap
        // during a pulse sets an already-true flag, so that pulse is not restarted.
        if (startAnim.value) {
            scaleAnimation.animateTo(1.5f)
            scaleAnimation.animateTo(1f, tween(100))
            startAnim.value = false
        }
    }

    // 赠送码支付成功刷新列表
    LaunchedEffect(buyGiftPackVm.viewStates.showBuySuccessDialog) {
        // Only the change to true reloads the gift packs. The flag is not cleared here, so it
        // stays true until the buy view model changes it.
        if (buyGiftPackVm.viewStates.showBuySuccessDialog) {
            vm.dispatch(MapStoreDetailIntent.GetGiftPackList)
        }
    }

    // The content receives the same view model instances that the effects above watch, so taps
    // inside the page raise the flags those effects react to.
    CommonBuyGoodsPage(
        navHostController,
        buyMapGoodsVm = buyGoodsVm,
        buyGiftPackVm = buyGiftPackVm,
        content = {
            MapStoreDetailPageContent(
                navHostController,
                vm,
                startAnim,
                scaleAnimation,
                refreshState,
                buyGiftPackVm,
                buyGoodsVm
            )
        }
    )
}

/**
 * Builds the view models by hand with new repositories and a SavedStateHandle holding a fixed
 * mapId, because Hilt injection is not available in a preview.
 */
@Preview(showSystemUi = true)
@Composable
fun MapStoreDetailPreview() {
    var loading by remember { mutableStateOf(true) }
    val list = mutableListOf<MapGiftPack>().apply {
        repeat(20) {
            add(MapGiftPack(count = (1..5).random(), price = (10..20).random()))
        }
    }
    LaunchedEffect(loading) {
        if (loading) {
            delay(500)
            loading = false
        }
    }
    MapStoreDetailPageContent(
        controller = rememberNavController(),
        model = MapStoreDetailViewModel(
            mineRepository = MineRepository(),
            commonRepository = CommonRepository(),
            savedStateHandle = SavedStateHandle().apply { set("mapId", "1234") }).apply {
            viewStates.head
        },
        startAnim = remember { mutableStateOf(false) },
        scaleAnimation = remember { Animatable(1f) },
        refreshState = rememberPullToRefreshState(),
        giftPackModel = BuyMapGiftPackViewModel(
            mineRepository = MineRepository(),
            savedStateHandle = SavedStateHandle().apply {
                set("mapId", "1234")
            }
        ),
        goodsModel = BuyMapGoodsViewModel(
            mineRepository = MineRepository(),
            savedStateHandle = SavedStateHandle().apply {
                set("mapId", "1234")
                set("mapName", "测试地图")
            }
        )
    )
}

/**
 * width is the BoxWithConstraints maxWidth from the page content. It lets the inner column reach
 * past the grid's horizontal content padding.
 */
@Composable
private fun MapStoreDetailContent(controller: NavHostController, model: MapStoreDetailViewModel, width: Dp, giftPackModel: BuyMapGiftPackViewModel) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(6.dp)
        // The header takes the mapId separately from the head state because its home button builds
        // a navigation route and a log entry from that id.
        Header(controller, mapId = model.viewStates.mapId, state = model.viewStates.head)

        VerticalSpace(10.dp)
        // A faint top highlight is only drawn when gift packs are shown
        val brush = if (model.viewStates.giftPacks.isNotEmpty()) {
            Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.02f), Color(0x00FFFFFF)))
        } else {
            Brush.verticalGradient(listOf(Color(0x00FFFFFF), Color(0x00FFFFFF)))
        }
        // requiredWidth ignores the padded constraints the grid item receives, so the rounded
        // background spans the full measured width. The padding then puts the 17 dp inset back for
        // the content inside.
        Column(
            modifier = Modifier
                .requiredWidth(width)
                .background(
                    brush = brush,
                    shape = RoundedCornerShape(
                        topStart = 17.dp,
                        topEnd = 17.dp
                    )
                )
                .padding(horizontal = 17.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (model.viewStates.giftPacks.isNotEmpty()) {
                // Both callbacks are remembered against giftPackModel, so GiftPack gets the same
                // lambda instances across recompositions. The second callback ignores the button
                // name and forwards the index of the tapped goods.
                GiftPack(
                    model.viewStates.giftPacks,
                    remember(giftPackModel) {
                        {
                            // A null pack id becomes an empty string; the index starts at 0 when a
                            // whole pack is tapped.
                            giftPackModel.dispatch(BuyMapGiftPackIntent.OpenDialog(it.id.orEmpty(), 0))
                        }
                    },
                    remember(giftPackModel) { { giftPack, buttonName, index -> giftPackModel.dispatch(BuyMapGiftPackIntent.OpenDialog(giftPack.id.orEmpty(), index)) } })
            }
            VerticalSpace(14.dp)
            // MapGoodsTitle works out the new CoinType itself, which may be NONE when the selected
            // coin is tapped again. This lambda only forwards that value to the view model.
            MapGoodsTitle(
                model.viewStates.filterCoinType,
                remember(model) { { model.dispatch(MapStoreDetailIntent.ChangeFilterCoin(it)) } })
            VerticalSpace(14.dp)
            // Each tag tap is logged with the tag id first. Only the tag is passed to
            // ChangeFilterTags; the selected flag from the row is dropped.
            TypeFilter(model.viewStates.filterTags, remember(model) {
                { tag, _ ->
                    reportClickLog("MAP_STORE_DETAIL_TAB_CLICK", mutableMapOf("id" to tag.id))
                    model.dispatch(MapStoreDetailIntent.ChangeFilterTags(tag))
                }
            })
        }
    }
}

// Page header: the map cover, name, author, sales count, the home button
// and the coin balances.
@Composable
private fun Header(
    controller: NavHostController,
    modifier: Modifier = Modifier,
    mapId: String,
    state: MapStoreHeadUiState,
) {
    Column(modifier = modifier) {
        Row {
            // The cover path goes through FileUrlUtil.joinUrl before loading. The image is cropped
            // to fill a 65 dp square with 13 dp corners.
            ShImage(
                model = FileUrlUtil.joinUrl(state.mapCover),
                modifier = Modifier
                    .size(65.dp)
                    .clip(RoundedCornerShape(13.dp)),
                contentScale = ContentScale.Crop,
                contentDescription = "",
            )
            HorizontalSpace(16.dp)

            //中间信息
            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            ) {
                // The name is held to one line with an ellipsis, so a long title cannot push the
                // home button out of the row.
                Text(
                    text = state.mapName,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                VerticalSpace(7.dp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "作者：${state.mapAnchor}",
                        color = colorAEAEAE,
                        fontSize = 12.sp,
                    )
                }
                VerticalSpace(7.dp)
                // The sold count goes through formatBigNumberWithPlusSign before it is placed in
                // the sentence.
                Text(
                    text = "已出售 ${state.soldCount.formatBigNumberWithPlusSign()} 件商品",
                    color = colorAEAEAE,
                    fontSize = 10.sp,
                )
            }
            // Keyed on controller and mapId, so a new mapId produces a new lambda whose route
            // carries that id.
            val onHomeClick = remember(controller,mapId) {
                { controller.navigate("/map/MapDetail/${mapId}") }
            }
            // Besides navigating, the button carries a log view id and the mapId as business data
            // for its click log.
            HorizontalGradientButton(
                modifier = Modifier
                    .size(70.dp, 24.dp)
                    .align(Alignment.CenterVertically),
                text = CommonConfig.GAME_TEXT + "首页",
                containerStart = commonBtnStart,
                containerEnd = commonBtnEnd,
                textSize = 12.sp,
                textColor = Color.White,
                cornerSize = 20.dp,
                onClick = onHomeClick,
                logViewId = "MAP_STORE_DETAIL_MAP_HOME_CLICK",
                logViewBusiness = mutableMapOf("mapId" to mapId),
            )
        }

        VerticalSpace(13.dp)
        HorizontalDivider(thickness = 1.dp, color = ZjmsPlatformTheme.colors.line)
        VerticalSpace(10.dp)
        Row(
            modifier = Modifier.padding(start = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The three balances appear in a fixed order: rx coin, gold coin, then map integral.
            // Each is shown through toString, with 19 dp gaps between them.
            CoinBalanceItem(
                painterResource(R.mipmap.ic_rx_coin),
                state.rxCoin.toString()
            )
            HorizontalSpace(19.dp)
            CoinBalanceItem(
                painterResource(R.mipmap.ic_gold_coin),
                state.goldCoin.toString()
            )
            HorizontalSpace(19.dp)
            CoinBalanceItem(
                painterResource(R.mipmap.ic_map_coin),
                state.mapIntegral.toString()
            )
        }
    }
}

@Composable
private fun GiftPack(
    giftPacks: List<MapGiftPack>,
    onBuy: (pack: MapGiftPack) -> Unit,
    openDetail: (pack: MapGiftPack, buttonName: String, index: Int) -> Unit
) {
    // The page count is read through a lambda from giftPacks.size, and each pager page shows one
    // pack.
    val giftPacPagerState = rememberPagerState(
        pageCount = { giftPacks.size }
    )
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(top = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "特惠礼包",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
        Box(modifier = Modifier.padding(top = 8.dp), contentAlignment = Alignment.TopStart) {
            // pageIndex runs from 0 to pageCount minus 1, so giftPacks[pageIndex] stays in range
            // as long as the count matches the list being indexed.
            HorizontalPager(
                state = giftPacPagerState,
                pageSpacing = 10.dp,
            ) { pageIndex ->
                GiftPackItem(giftPacks[pageIndex], onBuy, openDetail)
            }
            // Page indicator: the current page is drawn wider and highlighted.
            if (giftPacPagerState.pageCount > 1) {
                // The indicator sits in the same Box as the pager, so it is drawn over the
                // top-right corner of the card: 20 dp down and 17 dp in from the end.
                Row(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(
                            start = 0.dp,
                            top = 20.dp,
                            end = 17.dp,
                            bottom = 0.dp
                        ),
                    horizontalArrangement = Arrangement.spacedBy(3.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // For example, with three packs on page 1, the bars are 7, 10 and 7 dp wide,
                    // and only the middle one uses the highlight color.
                    for (pageIndex in 0 until giftPacPagerState.pageCount) {
                        if (pageIndex == giftPacPagerState.currentPage) {
                            Box(
                                modifier = Modifier
                                    .width(10.dp)
                                    .height(4.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(color1AFFC6)
                            )
                        } else {
                            Box(
                                modifier = Modifier
                                    .width(7.dp)
                                    .height(4.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(color6C7172)
                            )
                        }
                    }
                }
            }
        }
    }
}

private fun onGiftPackItemClick(onClick: (MapGiftPack, String, Int) -> Unit, pack: MapGiftPack, list: List<MapGoods>, i: Int) {
    val goodsId = list[i].id ?: ""
    onClick(pack, goodsId, i)
}

/**
 * Each FilterItem is marked selected when type equals its coin. For example, with GOLD_COIN set,
 * tapping RX coin sends RX_COIN (the item was unselected, so onSelect gets true). Tapping gold
 * coin instead sends NONE. At most one coin is selected, and the current one can be cleared.
 */
@Composable
private fun MapGoodsTitle(type: CoinType, coinFilter: (CoinType) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(CommonConfig.GAME_TEXT + "道具", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.weight(1f))
        FilterItem("RX币", type == CoinType.RX_COIN) { coinFilter(if (it) CoinType.RX_COIN else CoinType.NONE) }
        HorizontalSpace(12.dp)
        FilterItem("金币", type == CoinType.GOLD_COIN) { coinFilter(if (it) CoinType.GOLD_COIN else CoinType.NONE) }
        HorizontalSpace(12.dp)
        FilterItem("积分", type == CoinType.MAP_INTEGRAL) { coinFilter(if (it) CoinType.MAP_INTEGRAL else CoinType.NONE) }
    }
}

@Composable
private fun FilterItem(title: String, selected: Boolean = false, onSelect: ((Boolean) -> Unit)? = null) {
    // The callback receives the negated current state, so the caller decides the new selection. A
    // null onSelect leaves the item unclickable, so the tap reaches the enclosing handler.
    Row(modifier = if (onSelect != null) Modifier.clickable { onSelect(!selected) } else Modifier, verticalAlignment = Alignment.CenterVertically) {
        // Selection only changes the icon; the title keeps the same color either way.
        ShIcon(
            painterResource(if (selected) com.sh.bridge.R.mipmap.ic_selected else com.sh.bridge.R.mipmap.ic_unselect),
            Modifier
                .size(12.dp)
        )
        HorizontalSpace(5.dp)
        Text(title, color = color777777, fontSize = 10.sp, fontWeight = FontWeight.Medium)
    }
}

// Tag filter row: a single filter list that takes the full remaining width.
@Composable
fun TypeFilter(filterTags: List<FilterTag>,
               onTagChange: (FilterTag, Boolean) -> Unit) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selection is read from each tag's selected field, and the row's handler forwards the
        // item with its selected flag to onTagChange. Items are drawn with FilterItem and no
        // callback of their own.
        BasicFilterRow(
            Modifier.weight(1f),
            filterTags,
            6.dp,
            { it.selected },
            { item, selected -> onTagChange(item, selected) }
        ) { tag, selected ->
            FilterItem(tag.title, selected)
        }
    }
}

// The store page: the title bar with the collect button, pull to refresh, then the header, gift
// packs and filters above a three-column grid of the store's goods that asks for the next page
// when its last item shows.
@Composable
private fun MapStoreDetailPageContent(
    controller: NavHostController,
    model: MapStoreDetailViewModel,
    startAnim: MutableState<Boolean>,
    scaleAnimation: Animatable<Float, AnimationVector1D>,
    refreshState: PullToRefreshLayoutState,
    giftPackModel: BuyMapGiftPackViewModel,
    goodsModel: BuyMapGoodsViewModel,
) {
    // The right-hand icon chooses its image from head.isCollect, so it only switches after the
    // view model's state changes.
    CommonPageWithEasyTitle(
        controller = controller,
        title = "地图商店",
        backEventName = "MAP_STORE_DETAIL_BACK_CLICK",
        rightContent = {
            ShIcon(
                painterResource(
                    if (model.viewStates.head.isCollect) com.sh.mdmine.R.mipmap.mine_icon_goods_collect_selected
                    else com.sh.mdmine.R.mipmap.mine_icon_goods_collect_normal
                ),
                modifier = Modifier
                    .scale(scaleAnimation.value)
                    .size(20.dp)
                    .noRippleClickable {
                        // The pulse is started before Collect is dispatched. The animation
                        // therefore plays on every tap, whatever the result of the collect
                        // request.
                        startAnim.value = true
                        model.dispatch(MapStoreDetailIntent.Collect)
                    }
            )
        }
    ) {
        // Pulling dispatches Refresh. The indicator is returned to Default by the page-level
        // effect that watches refreshing.
        PullToRefreshLayout(
            pullRefreshLayoutState = refreshState,
            onRefresh = { model.dispatch(MapStoreDetailIntent.Refresh) }
        ) {
            BoxWithConstraints {
                // maxWidth is taken here so the first grid item can use the full available width
                // despite the grid's content padding.
                val width = maxWidth
                val goods = model.viewStates.goods
                // With three fixed columns, 17 dp side padding and 10 dp gaps, each goods cell
                // gets a third of the width left after 34 dp of padding and 20 dp of gaps.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    contentPadding = PaddingValues(horizontal = 17.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // maxLineSpan makes the header item take a whole row of three columns instead
                    // of one cell.
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        MapStoreDetailContent(controller, model, width, giftPackModel)
                    }
                    // A load request is only made while the last item is composed, more pages
                    // exist and no load is running. Keyed on goods.size, the request fires once
                    // per list size. For example, with 30 goods, index 29 requests once; after the
                    // list grows to 60, index 29 is no longer last, and index 59 requests under
                    // the new key. If loading is true when the last item composes, the effect is
                    // not entered until a later recomposition finds loading false.
                    itemsIndexed(goods) { index, item ->
                        if (index == goods.lastIndex && model.viewStates.hasNext && !model.viewStates.loading) {
                            LaunchedEffect(goods.size) { model.dispatch(MapStoreDetailIntent.LoadMoreMapStoreGoods) }
                        }
                        // The tapped goods item reported by MapGoodsItem goes straight to
                        // goodsModel as a buy dialog request.
                        MapGoodsItem(item) { goodsModel.dispatch(BuyMapGoodsIntent.OpenBuyDialog(it)) }
                    }
                }
            }
        }
    }
}

@Composable
private fun GiftPackItem(pack: MapGiftPack, onBuy: (pack: MapGiftPack)->Unit, openDetail: ((pack: MapGiftPack,buttonName: String, index: Int)->Unit)) {
    // The card's height follows its width through the aspect ratio. For example, a 320 dp wide
    // card is about 153 dp tall, because 320 / 2.0853658 is about 153.45. The background image is
    // stretched to fill those bounds.
    Box(
        modifier = Modifier
            .paint(
                painterResource(id = com.sh.mdmine.R.mipmap.mine_bg_map_gift_pack),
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
                    // A countdown is shown only for time-limited packs. When selling is true it
                    // counts down to the end, otherwise to the start of sale, and a null
                    // remainTime is formatted as 0. Other packs get a 12 dp gap, the height of the
                    // clock icon, instead.
                    if (pack.sellType == SellType.TIME_LIMIT.type) {
                        IconText(text ="${if (pack.selling == true) "距结束还剩" else "距开售倒计时"} ${
                            DateTimeFormatUtils.formatCountdown(pack.remainTime ?: 0)}",
                            fontSize = 10.sp,
                            color = colorFE6256,
                            iconTint = colorFE6256,
                            iconSize = DpSize(12.dp,12.dp),
                            icon = com.sh.mdmine.R.mipmap.mine_icon_on_sale_clock,
                            direction = Direction.LEFT,
                            spacing = 6.dp)                    } else {
                        VerticalSpace(12.dp)
                    }
                }
                Column(
                    modifier = Modifier.align(Alignment.Bottom)
                ) {
                    // The remaining count is shown in green after the label. Bottom alignment
                    // lines it up with the bottom of the name column.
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
            // A null goods list is treated as empty, and in that case no goods grid is drawn.
            val goodsList = pack.goodsList ?: emptyList()
            if (goodsList.isNotEmpty()) {
                VerticalGrid(
                    columns = 5,
                    modifier = Modifier.padding(horizontal = 6.dp)
                ) {
                    // At most five goods are drawn, filling the single row of the five-column
                    // grid.
                    val max = if (goodsList.size > 5) 5 else goodsList.size
                    for (i in 0 until max) {
                        // The last shown item carries the count of goods that don't fit
                        val showMore: Boolean
                        val moreCount: Int
                        // For example, with 8 goods, max is 5, and at i = 4 showMore is 4 < 7,
                        // which is true, with moreCount 8 - 1 - 4 = 3, the three goods not drawn.
                        // With exactly 5 goods, i = 4 gives 4 < 4, which is false, and a count of
                        // 0.
                        if (i == max - 1) {
                            showMore = i < goodsList.size - 1
                            moreCount = goodsList.size - 1 - i
                        } else {
                            showMore = false
                            moreCount = 0
                        }
                        // Each goods tap goes through shSingleClickable with the pack id as log
                        // data, then calls openDetail with its index i. That index is what reaches
                        // the gift-pack OpenDialog intent.
                        GiftPackGoodsItem(
                            Modifier.shSingleClickable(
                                "MAP_STORE_DETAIL_GIFT_BUY_CLICK", mutableMapOf(
                                    "id" to pack.id
                                )
                            ) { openDetail(pack, "MAP_STORE_DETAIL_GIFT_BUY_CLICK", i) }, goodsList[i],
                            false,
                            fontSize = 10.sp,
                            isSurplus = showMore,
                            surplusCount = moreCount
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
                // A null currency is passed as 0 to both getCoinIcon and covertCoin, so the icon
                // and the unit label below always come from the same value.
                ShIcon(
                    painterResource(id = getCoinIcon(pack.currency ?: 0)),
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .size(21.dp)
                        .align(Alignment.CenterVertically)
                )
                HorizontalSpace(6.dp)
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
                // The struck-through original price and the percentage badge appear only when
                // discountPercent is non-null and non-zero. Otherwise only the discounted price
                // and unit are shown.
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
                Spacer(Modifier.weight(1f))
                // A non-empty cantBuyReason does two things: it becomes the button label, and it
                // disables the button. When the reason is null or empty, the label is "购买" and
                // taps call onBuy, which opens the pack dialog at index 0.
                HorizontalGradientButton(
                    text = if (pack.cantBuyReason.isNullOrEmpty()) "购买" else pack.cantBuyReason?:"",
                    modifier = Modifier
                        .padding(top = 0.dp, bottom = 0.dp, start = 0.dp, end = 14.dp)
                        .height(24.dp)
                        .defaultMinSize(minWidth = 70.dp),
                    contentPadding = PaddingValues(horizontal = 9.dp),
                    startColor = colorAB9462,
                    endColor = colorE1BD76,
                    textColor = Color.White,
                    disabledColor = color1C1914,
                    fontSize = 14.sp,
                    enabled = pack.cantBuyReason.isNullOrEmpty(),
                    tag = "MAP_STORE_DETAIL_GIFT_BUY_CLICK",
                    args = mutableMapOf(
                        "id" to pack.id
                    )
                ) {
                    onBuy(pack)
                }
            }
        }
    }
}

/*
 * Builds the item-mall screen in Jetpack Compose. MallPage reads banners, diamonds, platform goods
 * and map stores from MallViewModel's viewStates and stacks them in one vertically scrolling
 * column inside a titled page, leaving out the sections whose lists are empty. Each click is
 * logged with reportClickLog and then does one of three things: it navigates with the
 * NavHostController, starts a Command through CommandAction, or dispatches an OpenBuyDialog intent
 * to one of the two buy view models. The same two buy view models are also handed to
 * CommonBuyGoodsPage. The diamond section splits its entries into pages of four in a
 * HorizontalPager, next to one fixed store entry.
 */
package com.sh.mdmine.ui.page

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.banner.Banner
import com.sh.baseui.banner.BannerData
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.command.CommandAction
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalIndicator
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.Banner as BannerBean
import com.sh.commondata.api.common.bean.Command
import com.sh.commondata.api.mine.bean.Diamond
import com.sh.commondata.api.mine.bean.MapStore
import com.sh.commondata.api.mine.bean.PlatformGoods
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.ui.component.PlatformGoodsItem
import com.sh.mdmine.ui.component.MapStoreItem
import com.sh.mdmine.viewmodel.BuyMapGoodsIntent
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.BuyPlatformGoodsIntent
import com.sh.mdmine.viewmodel.BuyPlatformGoodsViewModel
import com.sh.mdmine.viewmodel.MallViewModel
import kotlin.math.ceil

/**
 * Diamond uses this both to count pages and to slice the list for each page, so one change affects
 * both. DiamondPage's grid sets its 4 columns on its own and does not read this constant.
 */
private const val DIAMOND_ITEM_SIZE = 4 //单页包含钻石数量

/**
 * The default arguments get the controller and the three view models from the navigation and Hilt
 * scopes, so callers normally pass nothing. Which sections appear is decided again from
 * model.viewStates on every recomposition.
 */
@Composable
fun MallPage(
    controller: NavHostController = rememberNavController(),
    model: MallViewModel = hiltViewModel(),
    buyDialogModel: BuyMapGoodsViewModel = hiltViewModel(),
    buyPlatformGoodsViewModel: BuyPlatformGoodsViewModel = hiltViewModel()
) {
    // Keyed on Unit, the effect runs once when MallPage enters composition. MALL_OPEN is therefore
    // logged once per visit and not on every recomposition. Nothing is undone on dispose.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("MALL_OPEN"))
        onDispose {

        }
    }

    // The view models passed to CommonBuyGoodsPage are the same instances that the click handlers
    // below dispatch OpenBuyDialog to.
    CommonBuyGoodsPage(navHostController = controller, buyPlatformGoodsViewModel, buyMapGoodsVm = buyDialogModel) {
        CommonPageWithEasyTitle(
            controller = controller,
            title = "道具商城",
            backEventName = "MALL_BACK_CLICK",
            rightContent = {
                //订单
                IconText(
                    icon = R.mipmap.mine_icon_mall_order,
                    iconSize = DpSize(12.dp, 13.dp),
                    text = "订单",
                    direction = Direction.LEFT,
                    space = 6.dp,
                    textSize = 14.sp,
                    textColor = Color.White,
                    textFontWeight = FontWeight.Medium,
                    onClick = {
                        reportClickLog("MALL_ORDER_CLICK")
                        controller.navigate("/mine/OrderList")
                    }
                )
            }
        ) {
            // The section order is fixed: banner, diamonds, platform goods, then map stores. The
            // whole column scrolls together, including the horizontal pagers inside it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //轮播图
                model.viewStates.banners?.let {
                    // Both a null banner list and an empty one skip the banner, leaving no space
                    // for it.
                    if (it.isNotEmpty()) {
                        MallBanner(list = it)
                    }
                }
                //钻石
                VerticalSpace(height = 18.dp)
                // Diamond is drawn even when the list is empty. With 0 items, pageCount becomes 0,
                // but the store entry still shows.
                Diamond(controller, model.viewStates.diamonds)
                //平台推荐商品
                if (model.viewStates.platformGoods.isNotEmpty()) {
                    VerticalSpace(height = 11.dp)
                    GoodsTitle(
                        title = "精选商品",
                        icon = R.mipmap.mine_icon_mall_recomend_platform_goods,
                        iconSize = DpSize(18.dp, 17.dp),
                    ) {
                        reportClickLog("MALL_SELECT_GOOD_MORE_CLICK")
                        // Index 0 opens MallDetail for platform goods. The map-store "more" link
                        // below uses index 1.
                        controller.navigate(CreateRouteUtils.mallDetail(0))
                    }
                    VerticalSpace(height = 11.dp)
                    PlatformService(model.viewStates.platformGoods) {
                        reportClickLog(
                            "GOOD_ITEM_CLICK", mutableMapOf(
                                "goodId" to it,
                                "pageType" to "MALL"
                            )
                        )
                        // The goods id string from the clicked item is logged and then passed
                        // unchanged to the platform buy dialog intent.
                        buyPlatformGoodsViewModel.dispatch(BuyPlatformGoodsIntent.OpenBuyDialog(it))
                    }
                    VerticalSpace(height = 13.dp)
                }
                //网点推荐商品
                if (model.viewStates.mapStores.isNotEmpty()) {
                    GoodsTitle(
                        title = "店铺推荐",
                        icon = R.mipmap.mine_icon_mall_recomend_map_store,
                        iconSize = DpSize(17.dp, 17.dp),
                    ) {
                        reportClickLog("MALL_MALL_RECOMMEND_MORE_CLICK")
                        controller.navigate(CreateRouteUtils.mallDetail(1))
                    }
                    VerticalSpace(height = 11.dp)
                    // Follows the same log-then-dispatch pattern as the platform goods, but sends
                    // the id to BuyMapGoodsViewModel instead.
                    MapStores(controller, model.viewStates.mapStores) {
                        reportClickLog(
                            "GOOD_ITEM_CLICK", mutableMapOf(
                                "goodId" to it,
                                "pageType" to "MALL"
                            )
                        )
                        buyDialogModel.dispatch(BuyMapGoodsIntent.OpenBuyDialog(it))
                    }
                }
            }
        }
    }
}

/**
 * 轮播图
 */
@Composable
private fun MallBanner(list: List<BannerBean>) {
    // The context is read during composition because the onClick lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Banner(
            data = list.map {
                // Each image path goes through FileUrlUtil.joinUrl. The mapped data keeps the
                // list's order, so the index in onClick maps straight back to list[index].
                BannerData(FileUrlUtil.joinUrl(it.imgUrl))
            },
            indicator = { currentPage, pageCount ->
                HorizontalIndicator(
                    current = currentPage,
                    size = pageCount
                )
            },
            autoPlay = false,
            onClick = { index ->
                list[index].let {
                    // The banner's id is logged whether or not it has a target command.
                    reportClickLog("MALL_BANNER_CLICK", mutableMapOf("id" to it.id))
                    if (it.targetCommand != null) {
                        // A command is started only when targetCommand is non-null. Otherwise the
                        // click just logs.
                        CommandAction.start(context, it.targetCommand as Command)
                    }
                }
            },
            aspectRatio = 2.0853658f,
            pageSpacing = 13.dp
        )
    }
}

/**
 * 钻石模块
 */
@Composable
private fun Diamond(
    controller: NavHostController,
    list: List<Diamond>
) {
    // Rounds up to whole pages of four. For example, 0 items give 0 pages, 4 give 1, 5 give 2 and
    // 9 give 3.
    val pageCount = ceil(list.size * 1.0 / DIAMOND_ITEM_SIZE).toInt()
    val pageState = rememberPagerState(pageCount = { pageCount })
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BoxWithConstraints(
            Modifier.fillMaxWidth()
        ) {
            val storeWidth = 48.dp
            val pagePadding = 16.dp
            // Five 48dp slots (the store entry plus four diamonds) and 16dp padding on each side
            // are taken from the width, and the remainder is split into 4 gaps. For example, at a
            // maxWidth of 360dp: (360 - 32 - 240) / 4 = 22dp. The same gap is used after the store
            // entry and between the grid's columns, which keeps all five slots evenly spaced.
            val itemSpace = (maxWidth - pagePadding * 2 - storeWidth * 5) / 4
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                DiamondItem(
                    icon = R.mipmap.mine_icon_mall_diamond_store,
                    text = CommonConfig.GAME_TEXT + "店铺"
                ) {
                    // Opens the same MallDetail index 1 as the map-store "more" link, but goes
                    // through navigateWithIntercept and a literal route.
                    controller.navigateWithIntercept("/mine/MallDetail?index=1")
                }
                HorizontalSpace(width = itemSpace)
                // The pager takes all the width left after the store entry. Page spacing is added
                // only when there is more than one page to swipe between.
                HorizontalPager(
                    state = pageState,
                    modifier = Modifier.weight(1f),
                    pageSpacing = if (pageCount > 1) 10.dp else 0.dp
                ) {
                    with(list) {
                        // Slices page it out of the list and clamps the end to the list size. For
                        // example, with 6 items, page 1 gets start 4 and end 8, which is clamped
                        // to 6, so it shows items 4 and 5.
                        val start = it * DIAMOND_ITEM_SIZE
                        val end = start + DIAMOND_ITEM_SIZE
                        DiamondPage(subList(start, if (end > size) size else end), itemSpace)
                    }
                }
            }
        }
        VerticalSpace(height = 14.dp)
        // With one page or none, there is no indicator and no gap below it.
        if (pageCount > 1) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                HorizontalIndicator(
                    current = pageState.currentPage,
                    size = pageCount
                )
            }
            VerticalSpace(height = 14.dp)
        }
    }
}

@Composable
private fun DiamondPage(list: List<Diamond>, space: Dp) {
    // The context is captured for the click lambdas, which run outside composition.
    val context = LocalContext.current
    VerticalGrid(
        columns = 4,
        horizontalSpace = space,
    ) {
        list.forEach { bean ->
            DiamondItem(
                iconUrl = FileUrlUtil.joinUrl(bean.icon),
                text = bean.title ?: ""
            ) {
                // A diamond with no command does nothing on click beyond the logging attached in
                // DiamondItem.
                bean.command?.let {
                    CommandAction.start(context, it)
                }
            }
        }
    }
}

/**
 * Shared by the fixed store entry, which passes a drawable id, and by each diamond, which passes a
 * URL. The clickable modifier is given the MALL_DIAMOND_CLICK event name and the item text as its
 * title.
 */
@Composable
private fun DiamondItem(
    icon: Int? = null,
    iconUrl: String? = null,
    text: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.shSingleNoRippleClickable(
            "MALL_DIAMOND_CLICK",
            mutableMapOf("title" to text),
            onClick = onClick
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            // When both are given, the drawable id in icon is used before iconUrl.
            ShImage(
                data = icon ?: iconUrl ?: "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }
        VerticalSpace(height = 12.dp)
        // The text is kept to one line with an ellipsis, so long titles do not grow the item
        // taller than its neighbours.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = ZjmsPlatformTheme.colors.textPrimary,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun PlatformService(list: List<PlatformGoods>, onClick: (String) -> Unit) {
    // Lays goods out three per row with 10dp and 9dp gaps. Each item reports its goods id string
    // through onClick.
    VerticalGrid(
        modifier = Modifier.padding(horizontal = 16.dp),
        columns = 3,
        horizontalSpace = 10.dp,
        verticalSpace = 9.dp,
        isIncludeVerticalEdge = false,
    ) {
        list.forEach { goods ->
            PlatformGoodsItem(goods = goods, click = onClick)
        }
    }
}

/**
 * 店铺推荐
 */
@Composable
private fun MapStores(
    controller: NavHostController,
    list: List<MapStore>,
    onClick: (String) -> Unit
) {
    // Each store is a full-width item with an 8dp gap after it, the last one included. Each one
    // gets the controller so it can navigate on its own.
    list.forEach {
        MapStoreItem(
            navHostController = controller,
            mapStore = it,
            contentPadding = PaddingValues(horizontal = 16.dp),
            itemLogClick = "MALL_MALL_RECOMMEND_ENTER_CLICK",
            openGoodsDetail = onClick
        )
        // The trailing gap after the last store also acts as the bottom margin of the page.
        VerticalSpace(8.dp)
    }
}

/**
 * Renders the icon and title on the left and the "更多" link on the right, with
 * FullScreenHorizontalSpace between them. Only the "更多" row is clickable; the icon and title are
 * not.
 */
@Composable
private fun GoodsTitle(title: String, icon: Int, iconSize: DpSize, onClick: () -> Unit) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ShIcon(
            painter = painterResource(icon),
            modifier = Modifier.size(iconSize)
        )
        HorizontalSpace(width = 12.dp)
        Text(
            text = title,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        // Fills the space between the title and the "更多" link inside this row.
        FullScreenHorizontalSpace()
        Row(
            modifier = Modifier.shSingleNoRippleClickable(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "更多",
                color = colorAEAEAE,
                fontSize = 14.sp
            )
            HorizontalSpace(width = 5.dp)
            // A fixed 13dp arrow shows after "更多", whatever the section.
            ShIcon(
                painter = painterResource(R.mipmap.mine_icon_main_my_game_all_arrow),
                modifier = Modifier.size(13.dp)
            )
        }
    }
}

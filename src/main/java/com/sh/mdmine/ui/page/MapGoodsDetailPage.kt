/*
 * Shows a scrollable detail screen for one map goods item, wrapped in CommonBuyGoodsPage. All
 * displayed data comes from MapGoodsDetailViewModel's viewStates, and every purchase action goes
 * to BuyMapGoodsViewModel as an OpenBuyDialog intent. The scroll position drives an effect that
 * computes the overlay title bar's opacity and which of its two tabs is selected; tapping a tab
 * scrolls back up to the cover or down to the detail heading. The heading's y position is written
 * during layout and the title bar height during drawing, both into saveable state, and the scroll
 * effect and the tab handler read them. A failed purchase reloads the detail and then clears the
 * error flag.
 */
package com.sh.mdmine.ui.page

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.layout.VerticalGrid
import com.sh.baseui.richtext.richedittext.CustomHtml
import com.sh.baseui.webview.CommonWebView
import com.sh.baseui.webview.rememberWebViewStateWithHTMLData
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ktx.statusBarsPadding
import com.sh.bridge.ktx.toDp
import com.sh.bridge.ktx.toPx
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.SecondTabBarWithoutPage
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color1C1914
import com.sh.bridge.ui.theme.color22684B
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.bridge.ui.theme.colorFBC55E
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.consts.getCoinIcon
import com.sh.mdmine.ui.component.MapGoodsItem
import com.sh.mdmine.ui.component.VIPBox
import com.sh.mdmine.viewmodel.BuyMapGoodsIntent
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.MapGoodsDetailIntent
import com.sh.mdmine.viewmodel.MapGoodsDetailUiState
import com.sh.mdmine.viewmodel.MapGoodsDetailViewModel
import kotlinx.coroutines.launch

/**
 * 地图商品详情页面
 */
@Composable
fun MapGoodsDetailPage(
    navHostController: NavHostController,
    vm: MapGoodsDetailViewModel = hiltViewModel(),
    buyVm: BuyMapGoodsViewModel = hiltViewModel()
) {
    // Title bar opacity, kept between 0 and 1. It drives the title background, the tab bar's alpha
    // and, inversely, the darkness behind the back button.
    val titleBgAlpha = rememberSaveable { mutableFloatStateOf(0F) }
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // Y offset of the "商品详情" heading row inside the scrolling column. It is written by
    // onGloballyPositioned and stays 0 until the first layout pass.
    val detailY = rememberSaveable { mutableFloatStateOf(0F) }
    // Full height of the overlay title bar, written from its graphics layer on each draw. It
    // includes the status bar and bottom padding because those modifiers come after the layer.
    val titleHeight = rememberSaveable { mutableFloatStateOf(0F) }
    val context = LocalContext.current
    // Both distances are converted to pixels so they can be compared directly with
    // scrollState.value.
    val distance = 100.dp.toPx()
    val fadeDistance = 40.dp.toPx()
    // 0 selects the "商品" tab and 1 selects the "详情" tab.
    val tabSelectIndex = rememberSaveable { mutableIntStateOf(0) }
    // 购买失败后重新获取详情并重置失败状态
    val buyError = buyVm.viewStates.buyError
    // Keyed on the flag, so it runs again when ResetBuyError sets it back to false, and that
    // second run does nothing.
    LaunchedEffect(buyError) {
        if (buyError) {
            vm.dispatch(MapGoodsDetailIntent.GetDetail)
            buyVm.dispatch(BuyMapGoodsIntent.ResetBuyError)
        }
    }
    // 监听滑动
    LaunchedEffect(scrollState.value) {
        // Logs every scroll change, because the effect restarts on each new scroll value.
        Log.d("TAG", "value=" + scrollState.value)
        // The cover is a full-width square, so its height equals the screen width. The title bar
        // starts fading in once the cover's bottom edge comes within 100dp of the top, and reaches
        // full opacity 40dp later. For example, at 1080px width and density 3, alpha is 0 up to a
        // scroll of 780px, reaches 1 at 900px, and stays at 1 beyond that.
        val value =
            (scrollState.value - context.resources.displayMetrics.widthPixels + distance)
                .let {
                    if (it > 0) {
                        (it * 1.0f / fadeDistance).coerceAtMost(1f)
                    } else {
                        0f
                    }
                }
        // Writing this state recomposes the title Row, the back button and the tab bar on each
        // scroll step.
        titleBgAlpha.floatValue = value
        // Selects tab 1 once the scroll passes the heading offset minus the title height minus
        // half the screen width. For example, with detailY 2000, titleHeight 200 and width 1080,
        // the threshold is 1260. Tapping tab 1 scrolls to 1800, which is past 1260, so the
        // selection stays on 1.
        tabSelectIndex.intValue =
            if (scrollState.value > (detailY.floatValue - titleHeight.floatValue - context.resources.displayMetrics.widthPixels / 2)) 1 else 0
    }
    // A Unit key makes this report once each time the page enters composition, not on every
    // recomposition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("MAP_GOODS_DETAIL_OPEN", mutableMapOf("goodsId" to vm.viewStates.goodsId)))
        onDispose { }
    }
    // The buy view model is passed in so the wrapper and this page share the same purchase state.
    CommonBuyGoodsPage(navHostController, buyMapGoodsVm = buyVm) {
        // The title Row is declared after the Column, so it is drawn on top of the scrolling
        // content as an overlay.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ZjmsPlatformTheme.colors.pageBackground)
                .background(Color.White.copy(alpha = 0.02f))
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // weight(1f) gives the scroll area whatever height is left after the buy button
                // and its spacer below it.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                // The cover is a full-width square, and the alpha formula in the scroll effect
                // depends on that.
                GoodsCover(vm.viewStates.cover)
                VerticalSpace(18.dp)
                GoodsPrice(vm.viewStates.priceUiState)
                // VIP商品显示VIP折扣标签
                if (vm.viewStates.vipDiscountRate.isNotEmpty()) {
                    VerticalSpace(18.dp)
                    VIPBox(vipDiscountRate = vm.viewStates.vipDiscountRate, modifier = Modifier.padding(start = 17.dp))
                }
                VerticalSpace(18.dp)
                Text(
                    text = vm.viewStates.goodsName,
                    color = Color.White, fontSize = 18.sp,
                    modifier = Modifier.padding(horizontal = 17.dp)
                )
                VerticalSpace(18.dp)
                Text(
                    text = vm.viewStates.mapName,
                    color = colorFBC55E, fontSize = 12.sp,
                    modifier = Modifier.padding(horizontal = 17.dp)
                )
                VerticalSpace(18.dp)
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .background(ZjmsPlatformTheme.colors.pageBackground)
                )
                VerticalSpace(18.dp)
                // Repositioning updates detailY, so content above it that changes height later,
                // such as the VIP box, moves the tab target too.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .onGloballyPositioned {
                            detailY.floatValue = it.positionInParent().y
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ShIcon(
                        icon = painterResource(id = R.mipmap.mine_icon_map_goods_detail_title_left),
                        modifier = Modifier
                            .width(38.dp)
                            .height(8.dp)
                    )
                    HorizontalSpace(11.dp)
                    Text(
                        text = "商品详情",
                        color = colorAEAEAE, fontSize = 12.sp
                    )
                    HorizontalSpace(11.dp)
                    ShIcon(
                        icon = painterResource(id = R.mipmap.mine_icon_map_goods_detail_title_right),
                        modifier = Modifier
                            .width(38.dp)
                            .height(8.dp)
                    )
                }
                VerticalSpace(18.dp)
                // The whole detail web section is skipped when the detail string is empty.
                if (vm.viewStates.detail.isNotEmpty()) {
                    // 动态计算的WebView高度
                    val dynamicWebViewHeight = rememberSaveable { mutableStateOf(0) }
                    // 未取得高度前自适应，取得后使用WebView高度
                    val heightModifier = if (dynamicWebViewHeight.value == 0) {
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                    } else {
                        Modifier.fillMaxWidth().height(dynamicWebViewHeight.value.toDp()).padding(horizontal = 16.dp)
                    }
                    
                    // The processed HTML, not the raw detail, is what the web view loads.
                    val enhancedDetailHtml = CustomHtml.appendMapGoodsDetailHtml(vm.viewStates.detail)
                    
                    val webViewState = rememberWebViewStateWithHTMLData(data = enhancedDetailHtml)
                    // The height callback stores the reported height. That changes the modifier
                    // above to a fixed height, which lets the WebView sit inside the vertically
                    // scrolling column.
                    CommonWebView(
                        state = webViewState,
                        modifier = heightModifier,
                        onGetWebViewHeight = {
                            dynamicWebViewHeight.value = it.height
                        }
                    )
                    VerticalSpace(16.dp)
                }
                val recommendGoodsList = vm.viewStates.recommendGoodsList
                // A null or empty list hides the divider, the heading and the grid together.
                if (!recommendGoodsList.isNullOrEmpty()) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(8.dp)
                            .background(ZjmsPlatformTheme.colors.pageBackground)
                    )
                    Text(
                        text = "商品推荐",
                        color = Color.White,
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 10.dp,
                            bottom = 10.dp
                        ),
                        fontSize = 16.sp
                    )
                    // Lays the recommended items out three per row with 10dp gaps in both
                    // directions.
                    VerticalGrid(
                        columns = 3,
                        horizontalSpace = 10.dp,
                        verticalSpace = 10.dp,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    ) {
                        // Each item opens the buy dialog for its own goods id, not for the goods
                        // shown on this page.
                        vm.viewStates.recommendGoodsList?.forEach { goods ->
                        MapGoodsItem(
                                goods = goods,
                                click = { goodsId ->
                                    buyVm.dispatch(BuyMapGoodsIntent.OpenBuyDialog(goodsId))
                                }
                            )
                        }
                    }
                }
                VerticalSpace(24.dp)
            }
                // When state equals 10, the label changes and the button below is disabled.
                val leftText = if(vm.viewStates.state == 10) "已下架" else "购买"
                // The button sits outside the scrolling column, so it stays fixed at the bottom
                // while the content scrolls.
                HorizontalGradientButton(
                    text = leftText,
                    fontSize = 20.sp,
                    cornerRadius = 20.dp,
                    leftColor = colorAB9462,
                    rightColor = colorE1BD76,
                    textColor = color1C1914,
                    disabled = vm.viewStates.state == 10,
                    modifier = Modifier
                        .padding(start = 33.dp, top = 10.dp, end = 33.dp)
                        .fillMaxWidth()
                        .height(40.dp),
                    onClick = {
                        buyVm.dispatch(BuyMapGoodsIntent.OpenBuyDialog(vm.viewStates.goodsId))
                    }
                )
                VerticalSpace(16.dp)
            }
            // The title bar's background alpha follows titleBgAlpha, so it is transparent over the
            // cover and becomes opaque as the cover scrolls away.
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(ZjmsPlatformTheme.colors.pageBackground.copy(alpha = titleBgAlpha.floatValue))
                    .graphicsLayer {
                        // Runs in the draw phase, so titleHeight holds the measured bar height
                        // from the first frame onward.
                        titleHeight.floatValue = size.height
                        Log.d("TAG", "title=" + size.height)
                    }
                    .statusBarsPadding(10.dp)
                    .padding(bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back button's backing alpha is the smaller of 0.4 and 1 minus the title
                // alpha. It is 0.4 at title alpha 0, 0.2 at 0.8 and 0 at 1, so the dark square
                // fades out as the title background fades in.
                Box(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .size(27.dp)
                        .background(
                            Color.Black.copy(
                                alpha = if (1 - titleBgAlpha.floatValue > 0.4f) {
                                    0.4f
                                } else {
                                    1 - titleBgAlpha.floatValue
                                }
                            )
                        )
                        .shClickable(event = "MAP_GOODS_DETAIL_BACK_CLICK") { navHostController.navigateUp() },
                    contentAlignment = Alignment.Center
                ) {
                    ShIcon(icon = painterResource(id = com.sh.bridge.R.mipmap.icon_back))
                }
                // The list order matches tabSelectIndex and the indices handled in the click
                // callback.
                val titleText = listOf("商品", "详情")
                // The identity lambda uses each string as its own label. Modifier.alpha only
                // changes drawing, so the tabs still receive taps while they are invisible at the
                // top.
                SecondTabBarWithoutPage(
                    titleText,
                    { it },
                    tabSelectIndex.intValue,
                    Modifier
                        .padding(top = 4.dp)
                        .alpha(titleBgAlpha.floatValue)
                ) {
                    // Tab 0 returns to the top. Tab 1 scrolls so the detail heading sits just
                    // below the overlay title bar instead of under it.
                    when (it) {
                        0 -> {
                            // animateScrollTo suspends, so it runs in the composition-bound scope,
                            // which is cancelled when the page leaves composition.
                            scope.launch {
                                scrollState.animateScrollTo(0)
                            }
                        }
                        1 -> {
                            scope.launch {
                                scrollState.animateScrollTo(
                                    (detailY.floatValue - titleHeight.floatValue).toInt()
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * 商品封面
 */
@Composable
private fun GoodsCover(cover: String) {
    // The Box has a single child, so its BottomStart alignment only affects that image. The image
    // is cropped to a full-width square.
    Box(contentAlignment = Alignment.BottomStart) {
        ShImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            contentScale = ContentScale.Crop,
            contentDescription = "",
            imgUrl = cover
        )
    }
}

/**
 * 商品价格
 * 支持显示折扣信息
 */
@Composable
private fun GoodsPrice(state: MapGoodsDetailUiState.PriceUiState) {
    // Shows the current price with its coin icon and currency name. When a discount exists, it
    // adds the struck-through original price and a percentage badge.
    Row(
        modifier = Modifier.padding(horizontal = 17.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon resource is chosen from the state's currency through getCoinIcon.
        ShIcon(
            icon = painterResource(id = getCoinIcon(state.currency)),
            modifier = Modifier
                .size(21.dp)
                .align(Alignment.CenterVertically)
        )
        HorizontalSpace(8.dp)
        Text(
            text = state.price.toString(),
            color = colorFBC55E, fontSize = 23.sp
        )
        HorizontalSpace(9.dp)
        Text(
            text = state.currencyName,
            color = colorFBC55E, fontSize = 16.sp
        )
        // Discount details appear only when hasDiscount is true. For example, a discountPercent of
        // 20 renders as "-20%" on the green badge.
        if (state.hasDiscount) {
            HorizontalSpace(10.dp)
            Text(
                text = "${state.originalPrice}  ${state.currencyName}",
                color = colorAEAEAE, fontSize = 14.sp, textDecoration = TextDecoration.LineThrough
            )
            HorizontalSpace(8.dp)
            // The clip and background are applied before the padding, so the green fill and
            // rounded corners include the 2dp by 1dp inset around the text.
            Text(
                text = "-${state.discountPercent}%",
                color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .clip(RoundedCornerShape(2.dp))
                    .background(color22684B)
                    .padding(horizontal = 2.dp, vertical = 1.dp)
            )
        }
    }
}

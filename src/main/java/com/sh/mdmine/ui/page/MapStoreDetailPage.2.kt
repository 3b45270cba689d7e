/*
 * Builds the screen for another user's map store: a header with two banners, a gift pack
 * description and count, and a gift pack layout, then a paged three-column grid of goods. Three
 * Hilt view models split the work: MapStoreDetailViewModel loads, refreshes, collects and pages
 * the store; BuyMapGiftPackViewModel backs the gift pack purchase dialog; BuyMapGoodsViewModel
 * backs the goods purchase page. Header, grid and dialog clicks dispatch OpenBuyDialog intents,
 * and the scaffolds composed after the page render those dialogs and the loading layouts over it.
 */
package com.sh.mdmine.ui.page

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInSine
import androidx.compose.animation.core.EaseOutSine
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreVerticalGrid
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.bridge.ktx.noRippleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.mdmine.R
import com.sh.mdmine.ui.component.MapGoodsItem
import com.sh.mdmine.viewmodel.BuyMapGiftPackIntent
import com.sh.mdmine.viewmodel.BuyMapGiftPackViewModel
import com.sh.mdmine.viewmodel.BuyMapGoodsIntent
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.MapStoreDetailIntent
import com.sh.mdmine.viewmodel.MapStoreDetailViewModel
import kotlin.math.floor

@Composable
fun MapStoreDetailPage(
    controller: NavHostController, userId: String
) {
    // Source of every viewStates value read below (mapId, head, goods, loading, hasNext), and the
    // target of the Init, Refresh, Collect and LoadMoreMapStoreGoods intents.
    val model: MapStoreDetailViewModel = hiltViewModel()
    // The same instance goes to BuyMapGiftPackDialog and to its LoadLayout, so the dialog reacts
    // to OpenBuyDialog intents dispatched here from the gift pack layout.
    val model1: BuyMapGiftPackViewModel = hiltViewModel()
    // Shared by the gift pack layout, grid items, the gift pack dialog callback and HomeBuyPage,
    // so every goods purchase path goes through this one instance.
    val model2: BuyMapGoodsViewModel = hiltViewModel()
    // Key of the LaunchedEffect below: a click sets it true, which relaunches the effect, and the
    // effect sets it back to false. A second click during the 300 ms pulse leaves the key
    // unchanged, so it does not restart the pulse.
    var animationZoomingState by remember {
        mutableStateOf(
            false
        )
    }
    // Kept across recompositions and read by the collect icon; it starts at 1.0f and returns there
    // after each pulse.
    val scale = remember { Animatable(1.0f) }
    // Pulses the collect icon once after each click
    LaunchedEffect(animationZoomingState) {
        // Resetting the flag to false also relaunches the effect, and this check makes that run do
        // nothing.
        if (animationZoomingState) {
            // Over 300 ms the scale eases from 1.0 up to 1.2 at 150 ms and back to 1.0. The target
            // matches the last keyframe, so the icon ends at normal size. animateTo suspends until
            // the pulse ends, so the reset below runs only afterwards.
            scale.animateTo(1.0f, animationSpec = keyframes {
                durationMillis = 300
                1.0f at 0 with EaseInSine
                1.2f at 150 with EaseOutSine
                1.0f at 300 with LinearEasing
            })
            animationZoomingState = false
        }
    }
    // Passed to PullToRefreshLayout, whose onRefresh dispatches Refresh to the store model.
    val state = rememberPullToRefreshLayoutState()
    CommonPageWithStatusView(controller = controller,
        onPageLoading = { model.dispatch(MapStoreDetailIntent.Init(userId)) }) {
        // The collect click logs mapId and raises the animation flag before dispatching Collect,
        // so the pulse plays whatever the collect outcome.
        CommonPageWithEasyTitle(controller = controller,
            title = "TA的店铺",
            backBtnText = "MAP_STORE_DETAIL_BACK_CLICK",
            onCreateOrnamentMoreBtn = {
                Box(
                    modifier = Modifier.noRippleClickable(
                        "MAP_STORE_DETAIL_COLLECT_CLICK", mutableMapOf("mapId" to model.viewStates.mapId), onClick = {
                            animationZoomingState = true
                            model.dispatch(MapStoreDetailIntent.Collect)
                        }),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // The icon switches between selected and normal as head.isCollect changes.
                    // Scale comes before size, so the pulse enlarges the 20 dp icon's drawing
                    // without changing its layout size.
                    ShIcon(
                        painterResource(id = if(model.viewStates.head.isCollect) R.mipmap.mine_icon_goods_collect_selected else R.mipmap.mine_icon_goods_collect_normal),
                        modifier = Modifier
                            .scale(scale.value)
                            .size(20.dp)
                    )
                }
            }) {
            PullToRefreshLayout(state = state, onRefresh = { model.dispatch(MapStoreDetailIntent.Refresh) }) {
                // Supplies the maxWidth that the header reads for its width cap and the gift pack
                // pageWidth.
                BoxWithConstraints() {
                    // Three columns of goods. nextKey asks for the next page, while loading and
                    // hasNext come from view state. The header width is maxWidth rounded down to a
                    // multiple of 16 dp, e.g. 393 dp gives floor(24.56) = 24, so 24 × 16 = 384 dp.
                    LoadMoreVerticalGrid(
                        column = 3,
                        data = model.viewStates.goods,
                        contentPadding = PaddingValues(horizontal = 17.dp),
                        loading = model.viewStates.loading,
                        nextKey = { model.dispatch(MapStoreDetailIntent.LoadMoreMapStoreGoods) },
                        hasMore = model.viewStates.hasNext,
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        header = {
                            Column(
                                modifier = Modifier.widthIn(max = (floor(maxWidth.value / 16).dp)*16)
                            ) {
                                (0..1).forEach { index ->
                                    ShImages(modifier = Modifier.clip(RoundedCornerShape(8.dp)),
                                        url = model.viewStates.head.bannerImages.getOrElse(index) { "" },
                                        loading = { ShLoadingImage(modifier = Modifier.aspectRatio(343f /94f).padding(10.dp)) },
                                        error = { painterResource(id = R.mipmap.ic_translucent) }) {
                                        // Two banners are drawn, for indices 0 and 1. An index
                                        // missing from bannerImages falls back through getOrElse
                                        // instead of throwing, and a click opens the value passed
                                        // to the click lambda as an http page.
                                        controller.navigateHttpPage(it)
                                    }
                                }
                                // Cut to two lines with an ellipsis. Both this text and the count
                                // below open the same map help page, built from the server address
                                // and H5_MAP_HELP.
                                Text(
                                    text = model.viewStates.head.giftPackDesc,
                                    color = ShColor.color_222222,
                                    fontWeight = FontWeight.SemiBold,
                                    fontSize = 12.sp,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis,
                                    modifier = Modifier
                                        .shClickEvents("MAP_STORE_DETAIL_GIFT_PACK_HELP_PAGE_CLICK",false){
                                            controller.navigateHttpPage(Config.getServerAddress() + Config.H5_MAP_HELP)
                                        }
                                        .padding(start = 17.dp, end = 17.dp, bottom = 6.dp)
                                        .padding(horizontal = 2.dp)
                                )
                                // Shows the gift pack count with the 个 suffix. The outer padding
                                // acts as a margin, and clip comes before background, so the
                                // gradient fills a rounded rectangle. The click sits before the
                                // inner padding, so the whole gradient area is clickable.
                                Text(
                                    text = "${model.viewStates.head.giftPackCount}个",
                                    color = ShColor.color_5E2EFF,
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp,
                                    modifier = Modifier
                                        .padding(horizontal = 17.dp, vertical = 6.dp)
                                        .align(Alignment.CenterHorizontally)
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(brush = Brush.horizontalGradient(
                                            0f to ShColor.color_25B0FF, 1f to ShColor.color_11FFFA, startX = 0f
                                        ))
                                        .shClickEvents("MAP_STORE_DETAIL_GIFT_PACK_HELP_PAGE_CLICK",false){
                                            controller.navigateHttpPage(Config.getServerAddress() + Config.H5_MAP_HELP)
                                        }
                                        .padding(horizontal = 34.dp, vertical = 2.dp)
                                )

                                // Gets the head's map and bags and the same rounded width as the
                                // header. An id callback opens the gift pack dialog on model1, and
                                // a goods callback opens the goods purchase on model2.
                                MapStoreGiftPackLayout(goodsData = model.viewStates.head.map,data=model.viewStates.head.bags,pageWidth = (floor(maxWidth.value / 16).dp)*16, onBuyClickId = {
                                    model1.dispatch(BuyMapGiftPackIntent.OpenBuyDialog(it))
                                }, onBuyClickGoods = {
                                    model2.dispatch(BuyMapGoodsIntent.OpenBuyDialog(it))
                                })
                            }
                        },
                        footer = {
                        }
                    ) { _, item ->
                        MapGoodsItem(goodsData = item) {
                            // Tapping a grid item opens the goods purchase on the shared goods
                            // model.
                            model2.dispatch(BuyMapGoodsIntent.OpenBuyDialog(it))
                        }
                    }
                }
            }
        }
    }
    // Composed after the page so it draws on top. Like each overlay scaffold here it has empty top
    // and bottom bars, and it hosts the goods purchase page bound to model2.
    CommonScaffold(modifier = Modifier,
        topBar = { Spacer(modifier = Modifier) },
        bottomBar = { Spacer(modifier = Modifier) }) {
        HomeBuyPage(buyViewModel = model2)
    }
    CommonScaffold(modifier = Modifier,
        topBar = { Spacer(modifier = Modifier) },
        bottomBar = { Spacer(modifier = Modifier) }) {
        // The gold purchase dialog gets no view model here.
        HomeBuyGoldDialog()
    }
    // Only the gift pack overlay is dimmed, with a Black50 background.
    CommonScaffold(modifier = Modifier.background(color = ShColor.Black50),
        topBar = { Spacer(modifier = Modifier) },
        bottomBar = { Spacer(modifier = Modifier) }) {
        // When the gift pack dialog reports a detail, its id is forwarded to model2 as goodId, so
        // the purchase continues in HomeBuyPage.
        BuyMapGiftPackDialog(buyViewModel = model1,){ detail ->
            model2.dispatch(BuyMapGoodsIntent.OpenBuyDialog(goodId=detail.id))
        }
    }
    // Has empty content and uses the bottom bar to show the privacy layout.
    CommonScaffold(modifier = Modifier,
        topBar = { Spacer(modifier = Modifier) },
        bottomBar = {
            BottomPrivacyLayout()
        }) {}
    // One LoadLayout per view model, so the loading state of each of the three models is rendered.
    LoadLayout(viewModel = model)
    LoadLayout(viewModel = model1)
    LoadLayout(viewModel = model2)
}

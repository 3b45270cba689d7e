/*
 * Renders a wallet screen with two cards. The first card lists three balances: RX coins, gold
 * coins and general points. The second card lays out map points in a four-column grid. WalletPage
 * dispatches two intents to WalletViewModel when it enters composition, then reads
 * model.viewStates.walletData while composing, showing empty text or an empty grid while that
 * value is null. CoinItem draws each balance row from the value string, colors, images and click
 * handler that WalletPage passes in. The handlers navigate with the shared NavHostController, and
 * map point cells are delegated to WalletMapPointItem.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.formatNumberWithCommas
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color1C1914
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.WalletViewModel

/**
 * 我的钱包
 */
@Composable
fun WalletPage(controller: NavHostController, model: WalletViewModel = hiltViewModel()) {
    // Keyed on Unit, so the two dispatches run once when the page enters composition, not on every
    // recomposition. They run again only if the page leaves composition and comes back.
    DisposableEffect(Unit) {
        // The init intent is dispatched before the open-log intent.
        model.dispatch(InitDataIntent())
        model.dispatch(ReportLogIntent("WALLET_OPEN"))
        // Nothing needs releasing, so the dispose block is empty.
        onDispose {  }
    }

    CommonPageWithEasyTitle(
        controller = controller,
        title = "我的钱包",
        functionContent = {
            Text(
                text = "明细",
                modifier = Modifier
                    .shSingleNoRippleClickable("WALLET_DETAIL_CLICK") {
                        // Uses plain navigate with a fixed route, unlike the recharge and earn
                        // buttons, which go through navigateWithIntercept. Its log key is passed
                        // to shSingleNoRippleClickable rather than sent with reportClickLog.
                        controller.navigate("/mine/walletDetail")
                    },
                fontSize = 14.sp,
                color = ZjmsPlatformTheme.colors.text3Color
            )
        },
        buryPointA = "WALLET_BACK_CLICK",
    ){
        // Stacks the balance card and the map points card with a 10dp gap between them.
        Column(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ZjmsPlatformTheme.colors.largeCardBackground)
            ) {
                Row(modifier = Modifier.padding(top = 11.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "个人资产", fontSize = 16.sp, modifier = Modifier.padding(start = 19.dp), color = ZjmsPlatformTheme.colors.text1Color)
                }
                VerticalSpace(12.dp)
                // A null walletData yields an empty value string, so the card shows its label and
                // button with a blank amount until data is present.
                CoinItem(
                    R.mipmap.mine_ic_wallet_rx,
                    model.viewStates.walletData?.let { it.rxCoinBalance.formatNumberWithCommas() } ?: "",
                    "RX币",
                    "道具商城通用购物货币，主要通过充值获得。",
                    "充 值",
                    colorAB9462,
                    colorE1BD76,
                    color1C1914,
                    R.mipmap.mine_bg_wallet_item_rx
                ){
                    // Logs the click key first, then navigates.
                    reportClickLog("WALLET_RECHARGE_CLICK")
                    controller.navigateWithIntercept(CreateRouteUtils.recharge())
                }
                VerticalSpace(7.dp)
                // The gold coin and points rows share button colors and white button text. Both
                // also open CreateRouteUtils.task(), so only their log keys tell the two taps
                // apart.
                CoinItem(
                    R.mipmap.mine_ic_wallet_coin,
                    model.viewStates.walletData?.let { it.coin.formatNumberWithCommas() } ?: "",
                    "金币",
                    "通过${CommonConfig.GAME_TEXT}及活动的方式获得，可用于兑换道具",
                    "赚金币",
                    commonBtnStart,
                    commonBtnEnd,
                    Color.White,
                    R.mipmap.mine_bg_wallet_item_coin,
                ){
                    reportClickLog("WALLET_GET_COIN_CLICK")
                    controller.navigateWithIntercept(CreateRouteUtils.task())
                }
                VerticalSpace(7.dp)
                CoinItem(
                    R.mipmap.mine_ic_wallet_score,
                    model.viewStates.walletData?.let { it.points.formatNumberWithCommas() } ?: "",
                    "通用积分",
                    "通过任务及活动的方式获得，用于兑换地图道具",
                    "赚积分",
                    commonBtnStart,
                    commonBtnEnd,
                    Color.White,
                    R.mipmap.mine_bg_wallet_item_score,
                ){
                    reportClickLog("WALLET_GET_SCORE_CLICK")
                    controller.navigateWithIntercept(CreateRouteUtils.task())
                }
                VerticalSpace(15.dp)
            }

            VerticalSpace(10.dp)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ZjmsPlatformTheme.colors.largeCardBackground)
            ) {
                // Header row for the map points card, followed by a 13dp hint icon that opens an
                // explanation page.
                Row(modifier = Modifier.padding(top = 11.dp, bottom = 11.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "地图积分", fontSize = 16.sp, modifier = Modifier.padding(start = 17.dp), color = ZjmsPlatformTheme.colors.text1Color)
                    HorizontalSpace(9.dp)
                    ShIcon(
                        imageVector = painterResource(com.sh.bridge.R.mipmap.ic_coin_hint),
                        modifier = Modifier.size(13.dp).shSingleNoRippleClickable {
                            // Passes the title and CommonConfig.MAP_POINTS_EXPLAIN as query values
                            // of the webPage route.
                            controller.navigate("webPage?title=地图说明&url=${CommonConfig.MAP_POINTS_EXPLAIN}")
                        }
                    )
                }
                // Four fixed columns with 18dp between rows. For example, 10 map points fill three
                // rows of 4, 4 and 2 cells.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    contentPadding = PaddingValues(start = 17.dp, end = 17.dp, bottom = 17.dp),
                    verticalArrangement = Arrangement.spacedBy(18.dp),
                    horizontalArrangement = Arrangement.SpaceAround
                ){
                    // Falls back to an empty list, so a null walletData renders a header with no
                    // grid cells.
                    val mapPoints = model.viewStates.walletData?.mapPoints ?: ArrayList()
                    items(mapPoints) { item ->
                        WalletMapPointItem(item, controller = controller)
                    }
                }
            }
        }

    }

}

/**
 * Draws one balance card: a background image fills a box with a fixed aspect ratio, and a row on
 * top of it holds the icon, the value and unit, the description and a gradient button. The button
 * only forwards to the onClick passed in by the caller.
 */
@Composable
fun CoinItem(
    icon: Int,
    coinValue: String,
    coinUnit: String,
    coinDesc: String,
    btnString: String,
    btnStart: Color,
    btnEnd: Color,
    btnTextColor: Color,
    bgImage: Int,
    onClick: () -> Unit
) {
    // Padding is applied before fillMaxWidth, so the card is 34dp narrower than its parent. The
    // height follows from width over height being 57/13: a 376dp parent gives a 342dp card that is
    // 78dp tall.
    Box(modifier = Modifier
        .padding(horizontal = 17.dp)
        .fillMaxWidth()
        .aspectRatio(57F / 13F)
    ){
        Image(
            painter = painterResource(bgImage),
            contentDescription = "背景",
                modifier = Modifier.fillMaxSize()
        )
        // Inside a 342dp card, the weighted column gets 342 minus 34 row padding, 33 icon, 17
        // spacer and 70 button, which is 188dp. Its own 8dp start padding leaves 180dp for the
        // texts.
        Row(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 17.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShIcon(
                imageVector = painterResource(icon),
                modifier = Modifier.size(33.dp)
            )
            Column(modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f)
            ) {
                // Bottom alignment lines up the 16sp value with the 14sp unit along their bottoms.
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(
                        text = coinValue,
                        fontSize = 16.sp,
                        color = ZjmsPlatformTheme.colors.text1Color
                    )
                    HorizontalSpace(5.dp)
                    Text(
                        text = coinUnit,
                        fontSize = 14.sp,
                        color = ZjmsPlatformTheme.colors.text1Color
                    )
                }
                VerticalSpace(10.dp)
                // The fixed 24dp height matches the button's height, and the description sits at
                // the vertical center, start edge of it.
                Box(modifier = Modifier.height(24.dp), contentAlignment = Alignment.CenterStart) {
                    Text(
                        text = coinDesc,
                        fontSize = 10.sp,
                        color = ZjmsPlatformTheme.colors.text3Color
                    )
                }
            }
            HorizontalSpace(17.dp)
            HorizontalButton(
                str = btnString,
                modifier = Modifier
                    .width(70.dp)
                    .height(24.dp),
                startColor = btnStart,
                endColor = btnEnd,
                textColor = btnTextColor,
                textSize = 14.sp,
                cornerRadius = 12.dp,
                onClickListener = {
                    onClick.invoke()
                }
            )
        }
    }
}

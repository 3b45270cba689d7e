/*
 * Shows a row of three balance chips (integral, gold coin and rx coin, read from vm.viewStates)
 * followed by a knapsack button. It keeps the figures current by sending
 * MapStoreDetailIntent.RefreshCoin to the view model whenever a "refresh_account_coin" event is
 * posted. Taps go through the given NavHostController: the add icon on the rx chip opens the
 * recharge route, and the knapsack icon opens the route built by CreateRouteUtils.knapsack().
 */
package com.sh.mdmine.ui.page.h.mall

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.color4F97C6
import com.sh.bridge.ui.theme.colorA1FFF7
import com.sh.core.flowbus.observeEvent
import com.sh.mdmine.viewmodel.H_MallTitleMoneyViewModel
import com.sh.mdmine.viewmodel.MapStoreDetailIntent

/**
 * vm defaults to hiltViewModel(), so callers only pass one when they need a specific instance.
 */
@Composable
fun H_MallTitleMoney(navHostController: NavHostController, vm: H_MallTitleMoneyViewModel = hiltViewModel(),) {

    val lifecycleOwner = LocalLifecycleOwner.current
//    收到 refresh_account_coin 事件时刷新币数
    LaunchedEffect(Unit) {
        // The payload is typed Any and ignored, so any event with this id triggers a refresh
        // whatever it carries.
        lifecycleOwner.observeEvent<Any>(eventId = "refresh_account_coin") {
            vm.dispatch(MapStoreDetailIntent.RefreshCoin)
        }
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Each of the three chips repeats this modifier chain: a fixed 100x25dp box with a
        // half-transparent black fill and a 30% alpha border in the same 3dp rounded shape. Edit
        // all three together to keep the chips matching.
        Row(modifier= Modifier
            .width(100.dp)
            .height(25.dp)
            .background(Color.Black.copy(0.5f), shape=RoundedCornerShape(3.dp))
            .border(1.dp, color4F97C6.copy(0.3f), shape=RoundedCornerShape(3.dp))
            .padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically) {
            ShIcon(
                painterResource(R.mipmap.icon_common_score),
                modifier = Modifier.size(16.dp, 17.dp)
            )
            // The value is shown through toString() with no number formatting, so it has to fit in
            // the 88dp left after the horizontal padding.
            Text(text = vm.viewStates.integral.toString(),color= colorA1FFF7, fontSize = 12.sp, modifier = Modifier.padding(start=3.dp))
        }
        HorizontalSpace(10.dp)
        Row(modifier= Modifier
            .width(100.dp)
            .height(25.dp)
            .background(Color.Black.copy(0.5f), shape=RoundedCornerShape(3.dp))
            .border(1.dp, color4F97C6.copy(0.3f), shape=RoundedCornerShape(3.dp))
            .padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically) {
            ShIcon(
                painterResource(R.mipmap.icon_coin),
                modifier = Modifier.size(16.dp, 17.dp)
            )
            Text(text = vm.viewStates.goldCoin.toString(),color=colorA1FFF7, fontSize = 12.sp, modifier = Modifier.padding(start=3.dp))
        }
        HorizontalSpace(10.dp)
        Row(modifier= Modifier
            .width(100.dp)
            .height(25.dp)
            .background(Color.Black.copy(0.5f), shape=RoundedCornerShape(3.dp))
            .border(1.dp, color4F97C6.copy(0.3f), shape=RoundedCornerShape(3.dp))
            .padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically) {
            ShIcon(
                painterResource(R.mipmap.icon_rx),
                modifier = Modifier.size(16.dp, 17.dp)
            )
            // The end padding keeps the rx figure 6dp clear of the add icon placed after
            // FullScreenHorizontalSpace.
            Text(text = vm.viewStates.rxCoin.toString(),color=colorA1FFF7, fontSize = 12.sp, modifier = Modifier.padding(start=3.dp, end= 6.dp))
            FullScreenHorizontalSpace()
            ShIcon(
                painterResource(R.mipmap.main_icon_h_rx_add),
                modifier = Modifier
                    .size(14.dp)
                    .shSingleClickable {
                        // This route is a literal string, while the knapsack route below is built
                        // by CreateRouteUtils.
                        navHostController.navigate("/mine/h_recharge")
                    }
            )
        }
        HorizontalSpace(10.dp)
        // This icon comes from the module's own com.sh.mdmine.R, unlike the chip icons, which come
        // from com.sh.bridge.R.
        ShIcon(
            painterResource(com.sh.mdmine.R.mipmap.icon_h_my_knapsack),
            modifier = Modifier
                .size(57.dp, 18.dp)
                .shSingleClickable {
                    navHostController.navigate(route = CreateRouteUtils.knapsack())
                }
        )
    }
}

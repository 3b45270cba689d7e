/*
 * Builds the payment-result screen in Compose and reads everything it shows from
 * PayResultViewModel's viewStates. PayResultPage sends an open log when it enters composition and
 * a close log when it leaves. It swaps null state fields for fallbacks and hands them to
 * PayInfoView, which only draws what it is given and calls backAction from its button. When the
 * state holds a goods list, the page adds a three-column grid below, and each item's click goes
 * through navigateWithIntercept.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.R
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color06B464
import com.sh.bridge.ui.theme.colorBFBFBF
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.ui.component.PlatformGoodsItem
import com.sh.mdmine.viewmodel.PayResultViewModel
import java.time.LocalDate

@Composable
fun PayResultPage(
    navHostController: NavHostController,
    vm: PayResultViewModel = hiltViewModel()
) {
    // Report page open and close
    DisposableEffect(Unit) {
        // Keyed on Unit, so this runs once when the page enters composition and is not repeated on
        // recomposition.
        vm.dispatch(ReportLogIntent("PAY_RESULT_OPEN"))
        // onDispose runs when the page leaves composition, such as after popBackStack, so each
        // open log gets a matching close log.
        onDispose {
            vm.dispatch(ReportLogIntent("PAY_RESULT_CLOSE"))
        }
    }

    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "支付结果",
        leftBtnRes = R.mipmap.icon_close,
        leftBtnTap = "PAY_RESULT_CLOSE_CLICK"
    ) {

        // The whole body scrolls vertically, so the goods grid below the payment details stays
        // reachable on short screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Every argument is passed explicitly, so PayInfoView's own defaults never apply here.
            // A null amount shows as "￥ 0.0" and a null payTime shows as an empty string, not
            // today's date.
            PayInfoView(
                payAmount = vm.viewStates.amount ?: 0.0,
                orderId = vm.viewStates.orderId ?: "",
                payTime = vm.viewStates.payTime ?: "",
                payWay = vm.viewStates.payChannel ?: "",
                backAction = {
                    navHostController.popBackStack()
                },
            )
            VerticalSpace(40.dp)
            // This section is skipped only when platformGoods is null. An empty list still shows
            // the heading above an empty grid.
            vm.viewStates.platformGoods?.also {
                Text(
                    text = "猜你喜欢",
                    modifier = Modifier.padding(start = 16.dp),
                    color = Color.White,
                    fontSize = 15.sp
                )
                // Each item goes into one of three columns, with 10.dp between columns and 15.dp
                // between rows.
                VerticalGrid(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    columns = 3,
                    horizontalSpace = 10.dp,
                    verticalSpace = 15.dp
                ) {
                    // Null entries are skipped, so they leave no gap in the grid.
                    it.forEach { item ->
                        if (item != null) PlatformGoodsItem(
                            item, click = {
                                navHostController.navigateWithIntercept(
                                    "/mine/MallDetail?productId=${it}"
                                )
                            }
                        )
                    }
                }
            }
        }

    }
}

/**
 * Has no state of its own and shows only its parameters. The defaults apply only when a caller
 * leaves an argument out; payTime then falls back to LocalDate.now() in its ISO yyyy-MM-dd text
 * form.
 */
@Composable
fun PayInfoView(
    payAmount: Double = 0.0,
    orderId: String = "",
    payTime: String = LocalDate.now().toString(),
    payWay: String = "支付宝支付",
    backAction: (() -> Unit) = {}
) {
    Column(
        modifier = Modifier
            .padding(top = 34.dp, start = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ShIcon(
            icon = painterResource(com.sh.mdmine.R.mipmap.mine_icon_complete)
        )
        VerticalSpace(8.dp)
        // The success icon and this title are fixed and never change with the input values.
        Text(
            text = "支付成功",
            color = color06B464,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        VerticalSpace(26.dp)
        // The Double is put straight into the string, so 10.0 shows as "￥ 10.0" and 12.5 as "￥
        // 12.5", with no fixed number of decimals.
        Text(
            text = "￥ ${payAmount}",
            color = Color.White,
            fontSize = 36.sp,
            fontWeight = FontWeight.Bold
        )
        VerticalSpace(48.dp)
        // In each detail row the label keeps its natural width. The value's weight(1f) takes the
        // rest of the row and right-aligns the text, so a long order id wraps inside that space
        // and does not push the label aside.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "订单编号",
                color = colorBFBFBF,
                fontSize = 15.sp
            )
            Text(
                text = orderId,
                modifier = Modifier.weight(1f),
                color = colorBFBFBF,
                fontSize = 15.sp,
                textAlign = TextAlign.End
            )
        }
        VerticalSpace(12.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "支付时间",
                color = colorBFBFBF,
                fontSize = 15.sp
            )
            Text(
                text = payTime,
                modifier = Modifier.weight(1f),
                color = colorBFBFBF,
                fontSize = 15.sp,
                textAlign = TextAlign.End
            )
        }
        VerticalSpace(12.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "支付方式",
                color = colorBFBFBF,
                fontSize = 15.sp
            )
            Text(
                text = payWay,
                modifier = Modifier.weight(1f),
                color = colorBFBFBF,
                fontSize = 15.sp,
                textAlign = TextAlign.End
            )
        }
        VerticalSpace(40.dp)
        // Tapping calls backAction. PayResultPage supplies popBackStack, which also ends the
        // DisposableEffect and sends the close log.
        AppButton(
            text = "返回",
            modifier = Modifier
                .padding(horizontal = 40.dp)
                .fillMaxWidth()
                .height(38.dp),
            color = color06B464,
            textColor = Color.White,
            textSize = 17.sp,
            cornerRadius = 19.dp,
            onClick = { backAction() }
        )

    }

}

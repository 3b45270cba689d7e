/*
 * Builds the recharge screen, which shows the RX coin balance in the header, a three-column grid
 * of recommended top-up amounts, a link to the recharge agreement and a payment-tips dialog. All
 * state is read from the view model's viewStates, and every user action is sent back through
 * vm.dispatch as a RechargeIntent. When openPayPage becomes true, an effect fetches the pay
 * interface from Hilt and starts payment with the current order id and amount. The four lambdas in
 * PayConfig turn payment outcomes into status intents, and ResetPayPageStatus is dispatched right
 * after pay() returns. Opening and leaving the screen are each reported once as log intents.
 */
package com.sh.mdmine.ui.page.h

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.R
import com.sh.bridge.base.localActivity
import com.sh.bridge.bean.PayStatusInfo
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.PayStatus
import com.sh.bridge.ktx.formatPrice
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.h.H_ShCommonPage
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color4F97C6
import com.sh.bridge.ui.theme.colorA1FFF7
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.GlobalApp
import com.sh.mdmine.R as MdmineR
import com.sh.mdmine.viewmodel.OpenPaySuccessAction
import com.sh.mdmine.viewmodel.RechargeIntent
import com.sh.mdmine.viewmodel.RechargeViewModel
import com.sh.mwchannel.di.PayEntryPoint
import com.sh.mwchannel.inter.PayConfig
import com.sh.mwchannel.manager.PayManager
import com.sh.mwchannel.manager.PayReportType
import dagger.hilt.android.EntryPointAccessors

/**
 * Route-level composable. The view model comes from hiltViewModel() unless a caller passes one in,
 * and navHostController is used for back handling, the payment flow and the agreement web page.
 */
@Composable
fun H_RechargePage(navHostController: NavHostController, vm: RechargeViewModel = hiltViewModel()) {

    val activity = localActivity.current
    // The Unit key makes this run once when the page enters composition. onDispose runs when it
    // leaves, so every RECHARGE_OPEN report is matched by one RECHARGE_CLOSE.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("RECHARGE_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("RECHARGE_CLOSE"))
        }
    }

    // The effect restarts each time openPayPage changes value, but the body only runs on true.
    // Once the reset sets the flag back to false, the restart does nothing.
    LaunchedEffect(key1 = vm.viewStates.openPayPage) {
        if (vm.viewStates.openPayPage) {
            // The pay interface is looked up through a Hilt entry point on the application
            // component, because this function is not an injection target.
            val entryPoint = EntryPointAccessors.fromApplication(
                GlobalApp.get(),
                PayEntryPoint::class.java
            )
            val pay = entryPoint.payInterface()
            // The lambdas are passed by position. Judging by the intent each one dispatches, they
            // handle success, direct jump to the success page, failure and cancel, in that order.
            pay.pay(
                activity,
                navHostController,
                PayConfig(
                    vm.viewStates.orderId,
                    vm.viewStates.selectAmount?.amount?.toInt() ?: 0,
                    {
                        // The safe call skips the recharge report when PayManager has no
                        // payService. The status intent below is dispatched either way.
                        PayManager.payService?.report(
                            PayReportType.RECHARGE, vm.viewStates.orderId
                        )
                        // The boolean the pay layer passes as it is forwarded as showTipsDialog,
                        // so the pay layer decides whether the tips dialog appears.
                        vm.dispatch(
                            RechargeIntent.ChangePayStatus(
                                PayStatusInfo(
                                    PayStatus.SUCCESS, showTipsDialog = it
                                )
                            )
                        )
                    },
                    {
                        vm.dispatch(RechargeIntent.OpenPaySuccessPageByDirectly)
                    },
                    {
                        vm.dispatch(
                            RechargeIntent.ChangePayStatus(
                                PayStatusInfo(
                                    PayStatus.FAIL, showTipsDialog = it
                                )
                            )
                        )
                    },
                    {
                        vm.dispatch(
                            RechargeIntent.ChangePayStatus(
                                PayStatusInfo(
                                    PayStatus.CANCEL, showTipsDialog = it
                                )
                            )
                        )
                    }
                )
            )
            // This runs as soon as pay() returns, whether or not any of the callbacks above has
            // fired yet.
            vm.dispatch(RechargeIntent.ResetPayPageStatus)
        }

    }

    // The shared page shell takes a title, the analytics event name for its back button, a header
    // slot and a body slot.
    H_ShCommonPage(
        controller = navHostController,
        title = "充值",
        backBtnClickEventName = "RECHARGE_BACK_CLICK",
        centerContent = {
            Row(modifier = Modifier.fillMaxWidth()) {
                HorizontalSpace(58.dp)
                FullScreenHorizontalSpace()
                // A fixed 120x25 dp badge with a half-transparent black fill and a 1 dp rounded
                // border. It holds the RX icon and the balance as plain text.
                Row(verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .size(120.dp, 25.dp)
                        .background(
                            color = Color.Black.copy(alpha = 0.5f), RoundedCornerShape(3.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = color4F97C6,
                            shape = RoundedCornerShape(3.dp)
                        )) {
                    HorizontalSpace(6.dp)
                    ShIcon(
                        painterResource(id = R.mipmap.icon_rx),
                        modifier = Modifier.size(16.dp, 17.dp)
                    )
                    HorizontalSpace(5.dp)
                    Text(
                        text = vm.viewStates.rxCoinBalance.toString(),
                        color = colorA1FFF7,
                        fontSize = 12.sp
                    )
                }
                // The fixed 58 dp and 87 dp spacers on either side set where the badge sits in the
                // header row.
                HorizontalSpace(87.dp)
            }
        },
        bodyContent = {
            val amountList = vm.viewStates.recommendAmounts
            if (amountList != null) {
                // The grid and agreement link appear only after recommendAmounts is non-null.
                // Until then the body shows at most the tips dialog.
                Column {
                    // With weight(1f) the grid takes all height left in the Column, which keeps
                    // the agreement text below it. Fixed(3) lays six amounts out as two rows of
                    // three.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentPadding = PaddingValues(horizontal = 80.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // A tap logs RECHARGE_ITEM_CLICK with the raw count and dispatches
                        // Recharge with false. A null amount becomes 0.0 and a null count becomes
                        // 0.
                        itemsIndexed(amountList) { index, item ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(209f / 126f)
                                    .shSingleClickable(
                                        event = "RECHARGE_ITEM_CLICK",
                                        params = mutableMapOf(
                                            "value" to item.count
                                        )
                                    ) {
                                        vm.dispatch(
                                            RechargeIntent.Recharge(
                                                false,
                                                item.amount ?: 0.0,
                                                item.count ?: 0,
                                            )
                                        )
                                    }, contentAlignment = Alignment.TopStart
                            ) {
                                // Background image chosen by grid position
                                Image(
                                    painter = painterResource(
                                        id = when (index) {
                                            // Index 5 and every later index fall through to the
                                            // 648 image. The picture therefore follows list
                                            // position, not the item's amount or count, so
                                            // reordering the list changes which art each value
                                            // gets.
                                            0 -> MdmineR.mipmap.bg_h_recharge_item_6
                                            1 -> MdmineR.mipmap.bg_h_recharge_item_30
                                            2 -> MdmineR.mipmap.bg_h_recharge_item_64
                                            3 -> MdmineR.mipmap.bg_h_recharge_item_128
                                            4 -> MdmineR.mipmap.bg_h_recharge_item_328
                                            else -> MdmineR.mipmap.bg_h_recharge_item_648
                                        }
                                    ),
                                    contentDescription = "",
                                    modifier = Modifier.fillMaxSize()
                                )

                                // The text stack is inset 30 dp from the start and centred
                                // vertically over the background image.
                                Column(
                                    modifier = Modifier
                                        .padding(start = 30.dp)
                                        .align(Alignment.CenterStart)) {
                                    // toString() on a null count renders the literal text null
                                    // here. The click handler, by contrast, substitutes 0.
                                    Text(text = item.count.toString(), color = Color.White, fontSize = 18.sp)
                                    VerticalSpace(10.dp)
                                    Text(text = "RX币", color = Color.White, fontSize = 10.sp)
                                    VerticalSpace(22.dp)
                                    // The price uses formatPrice only when amount is non-null.
                                    // Otherwise the template inserts null before the 元 suffix.
                                    Text(text = "${item.amount?.formatPrice()}元", color = color00FFEA, fontSize = 14.sp)
                                }
                            }

                        }
                    }
                    // pushStringAnnotation is never popped, so the annotation runs to the end of
                    // the builder, which here covers exactly the agreement title.
                    val annotatedString = buildAnnotatedString {

                        withStyle(style = SpanStyle(color = color49A984)) {
                            pushStringAnnotation(
                                tag = "Agreement", annotation = "Agreement"
                            )
                            append("《指尖魔兽充值服务协议》")
                        }
                    }
                    // The tapped character offset is used as a zero-width range. Only annotations
                    // covering that character come back, and the last one must carry the Agreement
                    // item before navigation happens.
                    ClickableText(
                        text = annotatedString,
                        style = TextStyle(
                            color = colorAEAEAE, fontSize = 10.sp
                        ),
                        onClick = { offset ->
                            annotatedString.getStringAnnotations(offset, offset)
                                .let { annotations ->
                                    if (annotations.isNotEmpty() && annotations.last().item == "Agreement") {
                                        Log.e("Span", "点击的指尖魔兽充值服务协议")
                                        // The route passes the page title and the agreement URL
                                        // from CommonConfig as query arguments to the webPage
                                        // destination.
                                        navHostController.navigate("webPage?title=充值服务协议&url=${CommonConfig.RECHARGE_AGREEMENT}")
                                    }
                                }
                        },
                        modifier = Modifier
                            .padding(top = 8.dp, bottom = 16.dp)
                            .align(Alignment.CenterHorizontally)
                    )
                }
            }

            if (vm.viewStates.showPayTipsDialog) {
                // Outside taps and the back button cannot close this dialog, and onDismiss is
                // empty. The only ways out are the two buttons, which dispatch OpenPaySuccessPage
                // with COMPLETE or CANCEL.
                CommonDialog(
                    title = "支付提示",
                    content = "请在新打开的页面完成支付，支付完成前请勿关闭该弹窗。",
                    confirmText = "已完成支付",
                    cancelText = "取消",
                    dismissOnClickOutside = false,
                    dismissOnBackPress = false,
                    onConfirm = {
                        vm.dispatch(RechargeIntent.OpenPaySuccessPage(OpenPaySuccessAction.COMPLETE))
                    },
                    onCancel = {
                        vm.dispatch(RechargeIntent.OpenPaySuccessPage(OpenPaySuccessAction.CANCEL))
                    },
                    onDismiss = {}
                )
            }
        })
}

/*
 * Renders the RX coin recharge screen as a Compose page driven by RechargeViewModel. The page
 * reads model.viewStates for the balance, recommended tiers, selection, rate and dialog flag, and
 * sends every user action back as a RechargeIntent through model.dispatch. A custom amount typed
 * by the user lives only in local saveable state, is capped at 1000000, and is combined with the
 * rate to show and submit a coin count. Pressing pay dispatches Recharge. When the model then sets
 * openPayPage, an effect passes orderId and amount to the injected pay interface, with callbacks
 * that feed success, failure or cancel back as ChangePayStatus.
 */
package com.sh.mdmine.ui.page

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.sh.baseui.layout.VerticalGrid
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.KeyInputOption
import com.sh.mdmine.R
import com.sh.bridge.base.localActivity
import com.sh.bridge.bean.PayStatusInfo
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.PayStatus
import com.sh.bridge.ktx.formatPrice
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.CommonPageWithBgTitle
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.color1C1914
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorD85E5E
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.bridge.ui.theme.colorF2AA54
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.GlobalApp
import com.sh.mdmine.viewmodel.OpenPaySuccessAction
import com.sh.mdmine.viewmodel.RechargeIntent
import com.sh.mdmine.viewmodel.RechargeViewModel
import com.sh.mwchannel.di.PayEntryPoint
import com.sh.mwchannel.inter.PayConfig
import com.sh.mwchannel.manager.PayManager
import com.sh.mwchannel.manager.PayReportType
import dagger.hilt.android.EntryPointAccessors

/**
 * Takes the NavHostController for every navigation from this page. The view model comes from Hilt
 * by default, so it is scoped to the current navigation entry unless a caller passes one in.
 */
@Composable
fun RechargePage(
    navHostController: NavHostController,
    model: RechargeViewModel = hiltViewModel()
) {
    // The host activity is read once per composition and later passed to the pay interface, which
    // needs it to open its payment flow.
    val activity = localActivity.current
    // The custom amount survives configuration changes and process recreation through this saver.
    // Only the text is stored, so cursor selection and composition are reset on restore. A missing
    // or non-string entry restores as an empty field.
    var amountState by rememberSaveable(
        stateSaver = mapSaver(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue(it["text"] as? String ?: "") }
        )
    ) {
        mutableStateOf(TextFieldValue(""))
    }
    // Keying the effect on the lifecycle owner means the observer is removed and re-registered if
    // the owner changes, so a stale lifecycle never keeps a reference to this model.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Each ON_RESUME asks the model to refresh the coin info, so the balance card is reloaded
        // whenever the page comes back to the foreground, for example after another screen or app
        // was on top.
        val lifecycleEventObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                Log.d("TAG", "resume===")
                model.dispatch(RechargeIntent.RefreshCoinInfo)
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
        }
    }
    // Keyed on Unit, this runs once each time the page enters composition, so RECHARGE_OPEN is
    // reported once per visit and not on recompositions. The empty onDispose only satisfies the
    // DisposableEffect API.
    DisposableEffect(Unit) {
        model.dispatch(
            ReportLogIntent(
                log = "RECHARGE_OPEN"
            )
        )
        onDispose { }
    }
    // Rewriting amountState changes the key and relaunches this effect. For input "2500000", the
    // first run replaces it with "1000000", and the second run finds it not above the limit and
    // stops. Text that does not parse, such as an empty field, is left untouched because
    // toBigIntegerOrNull returns null.
    LaunchedEffect(amountState.text) {
        if (amountState.text.isNotEmpty() && (amountState.text.toBigIntegerOrNull()?.let { it > 1000000.toBigInteger() } == true)) {
            //不大于100W
            amountState = amountState.copy("1000000")
        }
    }
    // Keyed on openPayPage, this block runs when the flag changes, and it does the payment work
    // only when the flag is true. Each callback closes over the model and turns a pay outcome into
    // a RechargeIntent. The directly flag from the pay interface is forwarded as showTipsDialog.
    LaunchedEffect(model.viewStates.openPayPage) {
        if (model.viewStates.openPayPage) {
            //支付结果
            val onPaySuccess = { directly: Boolean ->
                PayManager.payService?.report(PayReportType.RECHARGE, model.viewStates.orderId)
                model.dispatch(
                    RechargeIntent.ChangePayStatus(
                        PayStatusInfo(
                            status = PayStatus.SUCCESS,
                            showTipsDialog = directly
                        )
                    )
                )
            }
            // Takes no flag. The pay interface calls this when it reports success through its
            // direct path, and the page then asks the model to open the success page.
            val onDirectSuccess = {
                model.dispatch(
                    RechargeIntent.OpenPaySuccessPageByDirectly
                )
            }
            // Failure reports only a status change. Unlike success, it does not send a
            // PayReportType report.
            val onPayFail = { directly: Boolean ->
                model.dispatch(
                    RechargeIntent.ChangePayStatus(
                        PayStatusInfo(
                            status = PayStatus.FAIL,
                            showTipsDialog = directly
                        )
                    )
                )
            }
            // Cancel is handled like failure except for the status value.
            val onPayCancel = { directly: Boolean ->
                model.dispatch(
                    RechargeIntent.ChangePayStatus(
                        PayStatusInfo(
                            status = PayStatus.CANCEL,
                            showTipsDialog = directly
                        )
                    )
                )
            }
            // The pay interface is looked up through a Hilt entry point on the application every
            // time this branch runs, because a composable cannot receive constructor injection.
            val payService =
                EntryPointAccessors.fromApplication(
                    GlobalApp.get(),
                    PayEntryPoint::class.java
                ).payInterface()
            // The run block reads orderId and selectAmount from the state as it is at this moment.
            // The amount is truncated to Int, so 12.9 becomes 12, and a missing selection or
            // amount becomes 0.
            model.viewStates.run {
                payService.pay(
                    activity,
                    navHostController, PayConfig(
                        orderId,
                        selectAmount?.amount?.toInt() ?: 0,
                        onPaySuccess, onDirectSuccess,
                        onPayFail, onPayCancel
                    )
                )
            }
            // Dispatched right after pay() returns, without waiting for any callback. Because the
            // effect is keyed on openPayPage, another payment starts only after that flag has
            // changed and become true again.
            model.dispatch(
                RechargeIntent.ResetPayPageStatus
            )
        }
    }
    // Page scaffold with a background header drawn at a 375:214 width-to-height ratio. Back
    // presses are logged under RECHARGE_BACK_CLICK, and the end action opens the order list.
    CommonPageWithBgTitle(
        title = "RX币充值",
        topBg = painterResource(id = R.mipmap.mine_bg_recharge_top),
        navHostController = navHostController,
        topBgRatio = 375f / 214,
        backLogClick = "RECHARGE_BACK_CLICK",
        endAction = {
            ShIcon(
                painter = painterResource(id = R.mipmap.mine_ic_recharge_order),
                modifier = Modifier
                    .width(17.dp)
                    .height(19.dp)
                    .shSingleClickable {
                        // shSingleClickable guards this navigation, which is the page's only route
                        // to the order history.
                        navHostController.navigate("/mine/OrderList")
                    }
            )
        }
    ) {
        // The whole body scrolls vertically, so the tall content background can exceed the screen
        // height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            Box(
                modifier = Modifier
                    .padding(top = 18.dp)
                    .fillMaxWidth()
            ) {
                // The balance card keeps a 57:11 ratio inside 17dp side padding. On a 375dp-wide
                // screen the card is 341dp wide and about 65.8dp tall.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 17.dp)
                        .fillMaxWidth()
                        .aspectRatio(57f / 11)
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.mine_bg_recharge_card),
                        contentDescription = "余额卡片",
                        modifier = Modifier
                            .fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    // The balance row sits 15dp from the card's top edge, drawn over the card
                    // image inside the same Box.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.padding(top = 15.dp)
                    ) {
                        ShIcon(
                            painter = painterResource(id = com.sh.bridge.R.mipmap.ic_rx_coin),
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .width(20.dp)
                                .height(21.dp)
                        )
                        5.dp.HorizontalSpace()
                        // The balance is shown exactly as the state holds it, with no formatting.
                        // It changes after each refresh triggered on resume.
                        Text(
                            text = "RX币余额：" + model.viewStates.rxCoinBalance,
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                // The content panel's height is 243/125 of its width, about 729dp on a 375dp
                // screen. The -20dp offset pulls it visually up over the card without changing its
                // measured size.
                Box(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .fillMaxWidth()
                        .aspectRatio(125f / 243)
                        .offset(y = (-20).dp)
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.mine_bg_recharge_content),
                        contentDescription = "背景",
                        modifier = Modifier
                            .fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    // Content starts 90dp below the panel's top edge, so the heading and grid are
                    // drawn over the lower part of the background image.
                    Column(
                        modifier = Modifier
                            .padding(top = 90.dp)
                            .fillMaxWidth()
                    ) {
                        Text(
                            text = "请选择充值额度",
                            color = Color.White,
                            fontSize = 16.sp,
                            modifier = Modifier
                                .padding(start = 17.dp)
                        )
                        14.dp.VerticalSpace()
                        // The grid appears only once the model has provided the list, with three
                        // tiles per row.
                        model.viewStates.recommendAmounts?.let {
                            VerticalGrid(
                                modifier = Modifier
                                    .padding(horizontal = 17.dp)
                                    .fillMaxWidth(),
                                columns = 3,
                                verticalSpace = 5.dp,
                                horizontalSpace = 8.dp
                            ) {
                                // Each tile is highlighted by comparing counts. A tile whose count
                                // is null matches when nothing is selected, because null equals
                                // null, so the custom tile is highlighted until another tile is
                                // chosen.
                                it.forEach { amountObj ->
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(74.dp)
                                            .clip(RoundedCornerShape(7.dp))
                                            .background(
                                                color = Color.White.copy(alpha = 0.1f),
                                                shape = RoundedCornerShape(7.dp)
                                            )
                                            .border(
                                                2.dp,
                                                if (amountObj.count == model.viewStates.selectAmount?.count)
                                                    colorF2AA54 else Color.Transparent,
                                                RoundedCornerShape(7.dp)
                                            )
                                            .shClickable(
                                                tag = "RECHARGE_ITEM_CLICK",
                                                attr = mutableMapOf(
                                                    "value" to amountObj.count
                                                )
                                            ) {
                                                // Selecting a tile only dispatches. Both the
                                                // highlight and whether the custom input is shown
                                                // follow from the selectAmount the model sets in
                                                // response.
                                                model.dispatch(
                                                    RechargeIntent.SelectRechargeItem(amountObj)
                                                )
                                            },
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // A null count marks the custom-amount tile, which shows a
                                        // label instead of a coin count and price.
                                        if (amountObj.count == null) {
                                            Text(
                                                text = "自定义金额",
                                                color = Color.White,
                                                fontSize = 18.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                        } else {
                                            Row(
                                                verticalAlignment = Alignment.CenterVertically,
                                            ) {
                                                ShIcon(
                                                    painter = painterResource(id = com.sh.bridge.R.mipmap.ic_rx_coin),
                                                    modifier = Modifier
                                                        .width(20.dp)
                                                        .height(21.dp)
                                                )
                                                8.dp.HorizontalSpace()
                                                Text(
                                                    text = amountObj.count.toString(),
                                                    color = Color.White,
                                                    fontSize = 18.sp,
                                                    fontWeight = FontWeight.Bold
                                                )
                                            }
                                            12.dp.VerticalSpace()
                                            // The tile price is the item's amount passed through
                                            // formatPrice.
                                            Text(
                                                text = "￥${amountObj.amount?.formatPrice()}",
                                                color = colorAEAEAE,
                                                fontSize = 14.sp,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // The custom input panel is shown when nothing is selected, or when the
                        // selected item has no amount. In both cases the pay amount must come from
                        // the typed text.
                        if (model.viewStates.selectAmount == null || model.viewStates.selectAmount?.amount == null) {
                            6.dp.VerticalSpace()
                            Column(
                                modifier = Modifier
                                    .padding(horizontal = 17.dp)
                                    .fillMaxWidth()
                                    .border(2.dp, colorF2AA54, RoundedCornerShape(7.dp))
                            ) {
                                18.dp.VerticalSpace()
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = "￥",
                                        color = Color.White,
                                        fontSize = 14.sp,
                                        modifier = Modifier.padding(start = 11.dp)
                                    )
                                    // Input is limited to numbers both by the keyboard type and by
                                    // the EditText key filter. Each edit replaces amountState,
                                    // which starts the 1000000 cap effect again.
                                    EditText(
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(start = 8.dp),
                                        value = amountState,
                                        onValueChange = {
                                            amountState = it
                                        },
                                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                        keyInputOption = KeyInputOption.number,
                                        maxLines = 9,
                                        singleLine = true,
                                        textStyle = TextStyle(color = Color.White, fontSize = 12.sp),
                                        placeholder = {
                                            Text(
                                                text = "请输入充值金额",
                                                color = colorAEAEAE,
                                                fontSize = 12.sp
                                            )
                                        }
                                    )
                                }
                                14.dp.VerticalSpace()
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The preview multiplies the whole-number input by the rate.
                                    // For example, "50" with rate 10 shows 500, unparseable text
                                    // counts as 0, a missing rate gives 0, and an empty field
                                    // shows nothing after the label.
                                    Text(
                                        text = "可获得RX币 ${
                                            if (amountState.text.isNotEmpty()) (amountState.text.toLongOrNull() ?: 0L)
                                                .times(model.viewStates.rate ?: 0) else ""
                                        }",
                                        color = colorAEAEAE,
                                        fontSize = 12.sp,
                                        modifier = Modifier.padding(start = 11.dp)
                                    )
                                    // Shows the rate the preview and coin count use.
                                    Text(
                                        text = "1RMB=${model.viewStates.rate}RX币",
                                        color = colorAEAEAE,
                                        fontSize = 12.sp,
                                        modifier = Modifier.padding(end = 34.dp)
                                    )
                                }
                                10.dp.VerticalSpace()
                            }
                        }
                        62.dp.VerticalSpace()
                        // If the selected item has no amount and text is present, the typed text
                        // is used. For example, "12.5" gives 12.5 yuan. Otherwise the selected
                        // item's amount is used, and it is null when nothing is selected and the
                        // field is empty.
                        val payAmount =
                            if (model.viewStates.selectAmount?.amount == null && amountState.text.isNotEmpty()) amountState.text.toDouble() else model.viewStates.selectAmount?.amount
                        // The label includes the formatted price only when payAmount is non-null.
                        // Clicks are logged under RECHARGE_PAY_CLICK.
                        HorizontalGradientButton(
                            text = if (payAmount == null) "立即支付" else "立即支付  ${payAmount.formatPrice()} 元",
                            fontWeight = FontWeight.Bold,
                            textColor = color1C1914,
                            startColor = colorAB9462,
                            endColor = colorE1BD76,
                            fontSize = 20.sp,
                            radius = 20.dp,
                            modifier = Modifier
                                .padding(horizontal = 33.dp)
                                .fillMaxWidth()
                                .height(40.dp),
                            tag = "RECHARGE_PAY_CLICK"
                        ) {
                            // A null payAmount is submitted as 0.0, so the model receives a
                            // Recharge intent even when no amount was chosen.
                            val amount = payAmount ?: 0.0
                            val selectAmount = model.viewStates.selectAmount
                            // With no preset count, coins are payAmount times rate, truncated. For
                            // example, 12.5 yuan at rate 10 gives 125.0, which becomes 125. A
                            // preset tile submits its own count unchanged.
                            val coinCount = if (selectAmount?.count == null) {
                                (payAmount ?: 0.0) * (model.viewStates.rate ?: 0)
                            } else {
                                selectAmount.count ?: 0
                            }.toInt()
                            model.dispatch(
                                RechargeIntent.Recharge(
                                    amount = amount,
                                    count = coinCount
                                )
                            )
                        }
                        Row(
                            modifier = Modifier
                                .padding(start = 18.dp, top = 10.dp)
                                .align(Alignment.CenterHorizontally),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The checkbox image only reflects checkedAgreement. Toggling
                            // dispatches to the model, and the model owns the checked state.
                            Image(
                                painter = painterResource(
                                    id = if (model.viewStates.checkedAgreement)
                                        com.sh.bridge.R.mipmap.ic_selected else
                                        com.sh.bridge.R.mipmap.ic_unselect
                                ),
                                contentDescription = "单选框",
                                modifier = Modifier
                                    .size(12.dp)
                                    .clickable {
                                        model.dispatch(RechargeIntent.ClickAgreementCheckBox)
                                    }
                            )
                            8.dp.HorizontalSpace()
                            // Only the bracketed agreement title carries the Agreement annotation
                            // and the green style. The leading phrase has no annotation, so taps
                            // on it do nothing.
                            val text = buildAnnotatedString {
                                append("我已阅读并同意")
                                withStyle(style = SpanStyle(color = color49A984)) {
                                    pushStringAnnotation(
                                        tag = "Agreement",
                                        annotation = "Agreement"
                                    )
                                    append("《指尖魔兽充值服务协议》")
                                }
                            }
                            // The tapped character offset is looked up as a zero-width range. The
                            // last annotation covering that offset decides whether the agreement
                            // page opens.
                            ClickableText(
                                text = text,
                                style = TextStyle(color = colorAEAEAE, fontSize = 10.sp),
                                onClick = {
                                    text.getStringAnnotations(it, it).apply {
                                        if (isNotEmpty()) {
                                            if (last().item == "Agreement") {
                                                Log.e("Span", "点击的指尖魔兽充值服务协议")
                                                // Opens the shared web page route with a fixed title
                                                // and the agreement URL from CommonConfig passed as
                                                // query arguments.
                                                navHostController.navigate("webPage?title=充值服务协议&url=${CommonConfig.RECHARGE_AGREEMENT}")
                                            }
                                        }
                                    }
                                }
                            )
                        }
                        // Tips text: the heading is white at 12sp, the numbered lines inherit the
                        // 10sp gray style set below, and the help entry is colored red.
                        val annotatedText = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color =
                                    Color.White,
                                    fontSize = 12.sp
                                )
                            ) {
                                append("温馨提示:\n")
                            }
                            append("1. 充值前请确认自己已满18岁，未成年人不可进行充值服务；\n")
                            append("2. 充值的RX币可用于在商城中购买平台及地图道具，充值后不可提现；\n")
                            append("3. 请勿轻信刷单、低价充值等各种代充业务，以防被骗；\n")
                            append("4. 若在充值中遇到问题，可在")
                            withStyle(style = SpanStyle(color = colorD85E5E)) {
                                pushStringAnnotation("Help", "Help")
                                append("<帮助与反馈>")
                            }
                            append("中提交工单解决。")
                        }
                        // The lineHeight of 15sp gives the wrapped tip lines extra spacing over
                        // the 10sp font.
                        Text(
                            text = annotatedText,
                            modifier = Modifier.padding(
                                start = 25.dp,
                                top = 40.dp,
                                bottom = 30.dp
                            ),
                            style = TextStyle(
                                fontSize = 10.sp,
                                color = color777777,
                            ),
                            lineHeight = 15.sp
                        )
                    }
                }
            }
        }
        // While this flag is set, a modal asks the user to finish payment in the page the payment
        // flow opened. Back presses and outside taps are ignored and onDismiss does nothing, so
        // the dialog closes only through confirm or cancel, each of which reports its choice to
        // the model as OpenPaySuccessPage.
        if (model.viewStates.showPayTipsDialog) {
            CommonDialog(
                title = "支付提示",
                content = "请在新打开的页面完成支付，支付完成前请勿关闭该弹窗。",
                confirmText = "已完成支付",
                cancelText = "取消",
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                onConfirm = {
                    model.dispatch(
                        RechargeIntent.OpenPaySuccessPage(OpenPaySuccessAction.COMPLETE)
                    )
                },
                onCancel = {
                    model.dispatch(
                        RechargeIntent.OpenPaySuccessPage(OpenPaySuccessAction.CANCEL)
                    )
                },
                onDismiss = { }
            )
        }
    }
}

/*
 * Draws the map treasure-box page in Compose from model.viewStates and sends user actions back
 * through model.dispatch as MapTreasureBoxIntent values or InitDataIntent. The caller owns the
 * MutableState holders passed in, and this code writes several of them: boxWidth from layout, the
 * selected reward and its tap offset from result taps, selectedIndex from the action row, and
 * showVoucherDialog from the header. Inside one full-screen Box, later children draw on top of
 * earlier ones, so the order runs background, header, results, controls, box, animation frame,
 * click shield, countdown, then dialogs. TreasureBoxHead draws the top bar and opens the voucher
 * purchase dialog through its callback.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.RewardPositionPop
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ColorDEECFF
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.commondata.api.mine.bean.TreasureRewardItem
import com.sh.core.base.InitDataIntent
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.R
import com.sh.mdmine.di.mine.ModuleComposeEntryPoint
import com.sh.mdmine.ui.dialog.TreasureBoxTicketExchangeDialog
import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel
import dagger.hilt.android.EntryPointAccessors
import androidx.compose.ui.text.style.TextAlign
import com.sh.bridge.ktx.noRippleClickable
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.commondata.api.mine.bean.BoxInfo

// 宝箱页主体：背景、头部、宝箱选择与开箱、免费倒计时及各类弹窗
@Composable
internal fun MapTreasureBoxPageContent(
    boxWidth: MutableIntState,
    model: MapTreasureBoxViewModel,
    controller: NavHostController,
    imageList: List<Int>,
    showVoucherDialog: MutableState<Boolean>,
    rewardOffset: MutableState<Offset>,
    selectedReward: MutableState<TreasureRewardItem?>,
    selectedIndex: MutableIntState,
    openingAnimation: MutableState<Boolean>,
    animationFrame: MutableIntState,
    paddingValues: PaddingValues
) {
    // Children are drawn in declaration order, so the click-blocking spacer and the dialogs
    // declared later sit above the box and its controls.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .onGloballyPositioned {
                // Stores the measured width in pixels; RewardPositionPop later receives it as
                // screenWidth to place its popup against the tap offset.
                boxWidth.intValue = it.size.width
            }
    ) {
        val boxList = model.viewStates.boxList
        // A null or empty list gives a null info, and every later read of info goes through safe
        // calls or null checks; otherwise the entry at currentBoxIndex is used.
        val info = if ((boxList?.size ?: 0) > 0) model.viewStates.boxList?.get(model.viewStates.currentBoxIndex) else null

        Image(
            painterResource(R.mipmap.bg_treasure_box),
            contentDescription = "背景",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillWidth
        )
        // Tapping the ticket add icon in the header sets showVoucherDialog, which shows the
        // purchase dialog further down.
        TreasureBoxHead(controller, info, model) { showVoucherDialog.value = true }
        // A tapped reward stores its offset and item; the now non-null selectedReward makes
        // RewardPositionPop appear near the end of this Box.
        if (model.viewStates.extractResultShow) ExtractResult(model.viewStates.rewardList) { item, offset ->
            rewardOffset.value = offset
            selectedReward.value = item
        }
        // While a box is opening, the selector and the action buttons are not composed at all.
        if (!model.viewStates.openBoxing) {
            Column(
                modifier = Modifier
                    .padding(bottom = paddingValues.calculateBottomPadding() + 25.dp)
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (!model.viewStates.extractResultShow) {
                    // With exactly one box, a 75 dp spacer replaces the selector, so no selector
                    // shows but space is still reserved above ExtractAction.
                    if ((model.viewStates.boxList?.size ?: 0) == 1) {
                        Spacer(Modifier
                            .fillMaxWidth()
                            .height(75.dp))
                    } else {
                        TreasureBoxSelect(model)
                    }
                }
                // ExtractAction reports the chosen index back; the right-hand countdown slot only
                // shows when that index is 0.
                ExtractAction(model, selectedIndex.intValue, info) { selectedIndex.intValue = it }
            }
        }
        // 宝箱容器
        Column(
            modifier = Modifier
                .padding(bottom = paddingValues.calculateBottomPadding() + 25.dp)
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The box is composed whether or not it is opening, and it receives the animation flag
            // so it can react to it.
            TreasureBox(model, info, openingAnimation.value)
        }
        // 开箱动画
        if (openingAnimation.value) Image(
            painterResource(imageList[animationFrame.intValue]),
            contentDescription = "开箱动画",
            modifier = Modifier
                .padding(bottom = paddingValues.calculateBottomPadding() + 215.dp)
                .size(width = 341.dp, height = 388.dp)
                .align(Alignment.BottomCenter)
        )
        // 开箱中遮挡页面点击
        if (model.viewStates.openBoxing) Spacer(Modifier
            .padding(top = 60.dp)
            .statusBarsPadding()
            .fillMaxSize()
            .noRippleClickable { model.dispatch(MapTreasureBoxIntent.SkipOpenBoxAnimation) })
        // The free-draw countdown row is hidden while a box is opening, like the action controls.
        if (!model.viewStates.openBoxing) {
            // The row appears only when the box has a freeDrawTime and bonusSwitch is exactly "1";
            // any other value hides both slots.
            if (info?.freeDrawTime != null && info.bonusSwitch == "1")
                Row(
                    modifier = Modifier
                        .padding(bottom = paddingValues.calculateBottomPadding() + 20.dp)
                        .align(Alignment.BottomCenter),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Two fixed 153 dp slots sit side by side; the left one counts down on the
                    // main page view, the right one on the other view.
                    Box(Modifier.width(153.dp), contentAlignment = Alignment.Center) {
                        if (model.viewStates.isShowTreasureMainPage) {
                            // Remaining time is freeDrawTime minus timeCount, so 3600 and 3590
                            // show a 10 countdown. At zero or below with a non-zero freeDrawTime,
                            // data is reloaded to fetch the next free time. This dispatch runs
                            // once from an effect while the countdown stays at zero.
                            if ((info.freeDrawTime ?: 0L) - model.viewStates.timeCount > 0) {
                                // The remaining value goes through formatCountdown2, and a suffix
                                // saying the box opens free after that time is appended.
                                Text(text = DateTimeFormatUtils.formatCountdown2((info.freeDrawTime ?: 0L) - model.viewStates.timeCount) + "后免费开启", color = ColorDEECFF, fontSize = 12.sp)
                            } else if ((info.freeDrawTime ?: 0L) != 0L) {
                                // Keying on model and freeDrawTime keeps recompositions from
                                // re-dispatching; a reload that brings a new freeDrawTime starts a
                                // fresh effect if the countdown is still at zero.
                                LaunchedEffect(model, info.freeDrawTime) { model.dispatch(InitDataIntent()) }
                            }
                        }
                    }
                    Box(modifier = Modifier.width(153.dp), contentAlignment = Alignment.Center) {
                        // This slot mirrors the left one for the non-main view and also requires
                        // selectedIndex 0, so choosing another action option blanks it.
                        if (!model.viewStates.isShowTreasureMainPage && selectedIndex.intValue == 0) {
                            if ((info.freeDrawTime ?: 0L) - model.viewStates.timeCount > 0) {
                                Text(
                                    text = DateTimeFormatUtils.formatCountdown2(
                                        (info.freeDrawTime ?: 0L) - model.viewStates.timeCount,
                                    ) + "后免费开启",
                                    color = ColorDEECFF,
                                    fontSize = 12.sp
                                )
                            } else {
                                if ((info.freeDrawTime ?: 0L) != 0L) {
                                    // The two slots require opposite values of
                                    // isShowTreasureMainPage, so at most one of these reload
                                    // effects is active at a time.
                                    LaunchedEffect(model, info.freeDrawTime) { model.dispatch(InitDataIntent()) }
                                }
                            }
                        }
                    }
                }
        }
        // Example with common tickets first: openCount 10, ticketCount 3, commonVoucherCount 4
        // gives needed 7, available 4, exchange 3. Without it, openCount 10 and ticketCount 3 give
        // exchange 7.
        if (model.viewStates.exchangeTicketDialogShow) {
            val openCount = model.viewStates.openCount
            val neededTicketCount: Int
            val availableTicketCount: Int
            // Comparing with true treats a null preference the same as false.
            if (model.viewStates.commonTicketUseFirstCheck == true) {
                neededTicketCount = openCount - (info?.ticketCount ?: 0)
                availableTicketCount = info?.commonVoucherCount ?: 0
            } else {
                neededTicketCount = openCount
                availableTicketCount = info?.ticketCount ?: 0
            }
            val exchangeTicketCount = neededTicketCount - availableTicketCount // 抵扣后仍需兑换的次数
            // The total price is the exchange count times rxPrice, with a missing price counted as
            // 0; for example 3 exchanges at rxPrice 50 cost 150.
            val consume = exchangeTicketCount * (info?.rxPrice ?: 0)
            // The third argument is true only when boxType is "2"; cancel and dismiss both
            // dispatch the same toggle that closes the dialog.
            TreasureBoxTicketExchangeDialog(
                consume, // 总价格
                exchangeTicketCount,
                info?.boxType == "2",
                remember(model, exchangeTicketCount) {
                    {
                        // The lambda is remembered per exchangeTicketCount, so a changed count
                        // gives a new callback that posts the current number.
                        model.dispatch(MapTreasureBoxIntent.PostExchange(exchangeTicketCount))
                    }
                },
                remember(model) { { model.dispatch(MapTreasureBoxIntent.SwitchExchangeTicketDialogState) } },
                remember(model) { { model.dispatch(MapTreasureBoxIntent.SwitchExchangeTicketDialogState) } },
            )
        }
        // All three paths dispatch the same toggle intent, so every way out of the dialog closes
        // it.
        if (model.viewStates.showRxCoinNotEnoughDialog) CommonDialog(
            message = "RX币余额不足，是否立即充值？",
            confirmText = "去充值",
            cancelText = "取消",
            onConfirm = remember(controller, model) {
                {
                    // Confirm first navigates to the recharge route, then toggles the flag so the
                    // dialog is gone when the user comes back.
                    controller.navigateWithIntercept(CreateRouteUtils.recharge())
                    model.dispatch(MapTreasureBoxIntent.SwitchRxCoinNotEnoughDialogState)
                }
            },
            onCancel = remember(model) { { model.dispatch(MapTreasureBoxIntent.SwitchRxCoinNotEnoughDialogState) } },
            onDismiss = remember(model) { { model.dispatch(MapTreasureBoxIntent.SwitchRxCoinNotEnoughDialogState) } }
        )
        // 购买兑换券的对话框
        if (showVoucherDialog.value) {
            // The entry point is fetched from the application through Hilt on each composition
            // while the dialog is shown.
            val context = LocalContext.current
            val mineEntry = EntryPointAccessors.fromApplication(context, ModuleComposeEntryPoint::class.java).mineEntry()
            // Without a selected box the dialog receives an empty goods id.
            val goodsId = info?.goodsId ?: ""
            mineEntry.BuyVoucherDialog(
                navController = controller,
                id = goodsId,
                onCancel = remember { { showVoucherDialog.value = false } },
                onSuccess = remember(model) {
                    {
                        // On success the dialog closes and the page data is reloaded, so ticket
                        // counts in the header reflect the purchase.
                        showVoucherDialog.value = false
                        model.dispatch(InitDataIntent())
                    }
                },
                onError = remember { { showVoucherDialog.value = false } }
            )
        }
        // The popup shows while a reward is selected; missing reward fields become empty strings
        // and remainCount is fixed at 1.
        selectedReward.value?.let { reward ->
            RewardPositionPop(
                tapOffset = rewardOffset.value,
                screenWidth = boxWidth.intValue,
                popupHeight = 156.dp,
                horizontalSpacing = 10.dp,
                verticalSpacing = 10.dp,
                propInfo = PropInfo(
                    icon = reward.itemImg ?: "",
                    name = reward.itemName ?: "",
                    sourceName = reward.mapName ?: "",
                    typeName = reward.typeName ?: "",
                    introduction = reward.detail ?: "",
                    remainCount = 1
                ),
                onDismissRequest = remember {
                    {
                        // Clearing both the item and the offset closes the popup and leaves no
                        // stale position for the next tap.
                        selectedReward.value = null
                        rewardOffset.value = Offset.Zero
                    }
                }
            )
        }
        // Back press and outside taps are disabled and onDismiss does nothing, so the dialog only
        // closes through set or cancel, each uploading the preference as true or false.
        if (model.viewStates.showCommonTicketRemindDialog) {
            CommonDialog(
                message = "是否设置优先使用通用抽奖券",
                confirmText = "设置",
                cancelText = "取消",
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                onConfirm = remember(model) {
                    { model.dispatch(MapTreasureBoxIntent.UploadCommonTicketPreference(true)) }
                },
                onCancel = remember(model) {
                    { model.dispatch(MapTreasureBoxIntent.UploadCommonTicketPreference(false)) }
                },
                onDismiss = remember { {} }
            )
        }
    }
}

/**
 * Header overlay: close button at top start, an optional common-voucher column, and the ticket
 * column at top end; onAddTicketClick runs when the ticket add icon is tapped.
 */
@Composable
private fun TreasureBoxHead(
    controller: NavHostController,
    info: BoxInfo?,
    model: MapTreasureBoxViewModel,
    onAddTicketClick: () -> Unit
) {
    // Status bar padding plus 10 dp at the top keeps the header icons below the system bar.
    Box(
        modifier = Modifier
            .padding(top = 10.dp, start = 0.dp, end = 0.dp, bottom = 0.dp)
            .fillMaxWidth()
            .statusBarsPadding()
    ) {
        // A 52 dp icon with 17 dp padding on each side leaves 18 dp for the image while the whole
        // 52 dp area takes the tap, which reports a click key and pops the back stack.
        ShIcon(
            painter = painterResource(R.mipmap.icon_treasure_box_close),
            modifier = Modifier
                .size(52.dp)
                .padding(17.dp)
                .align(Alignment.TopStart)
                .shSingleClickable(reportKey = "MAP_TREASURE_BOX_CLOSE_CLICK") { controller.popBackStack() }
        )
        // This column exists only when commonVoucherCount is non-null; its 85 dp end padding
        // leaves a 20 dp gap beside the ticket column, which spans 17 to 65 dp from the end.
        info?.commonVoucherCount?.let {
            Column(
                modifier = Modifier
                    .padding(start = 0.dp, top = 17.dp, end = 85.dp, bottom = 0.dp)
                    .align(Alignment.TopEnd),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier.size(47.dp, 52.dp)
                ) {
                    ShIcon(
                        painter = painterResource(R.mipmap.icon_treasure_box_common_ticket),
                        modifier = Modifier.fillMaxSize()
                    )
                    // Counts above 999 are capped in the label, so 1200 shows 999+ while 999 shows
                    // 999.
                    Text(
                        text = if (it > 999) "999+" else it.toString(),
                        modifier = Modifier
                            .padding(bottom = 2.dp)
                            .width(26.dp)
                            .align(Alignment.BottomCenter),
                        color = Color(0xffffffff),
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center
                    )
                }
                // The use-first toggle is clickable only when at least one common voucher exists;
                // at zero a disabled text image replaces it.
                if (it > 0) {
                    Box(
                        modifier = Modifier
                            .size(61.dp, 15.dp)
                            .shSingleClickable {
                                // Toggles whether common tickets are used first
                                model.dispatch(MapTreasureBoxIntent.SwitchCommonTicketUseFirstCheck(model.viewStates.commonTicketUseFirstCheck != true))
                            }
                    ) {
                        ShIcon(
                            painter = painterResource(R.mipmap.icon_treasure_box_common_ticket_enable_text),
                            modifier = Modifier.fillMaxSize()
                        )
                        // The check mark mirrors the same true test used for the ticket exchange
                        // math, so a null preference shows unchecked.
                        if (model.viewStates.commonTicketUseFirstCheck == true) {
                            ShIcon(
                                painter = painterResource(R.mipmap.icon_treasure_box_common_ticket_use_checked),
                                modifier = Modifier
                                    .padding(start = 2.dp)
                                    .size(11.dp, 9.dp)
                                    .align(Alignment.CenterStart)
                            )
                        }
                    }
                } else {
                    ShIcon(
                        painter = painterResource(R.mipmap.icon_treasure_box_common_ticket_disable_text),
                        modifier = Modifier.size(61.dp, 15.dp)
                    )
                }
            }
        }

        // The ticket column is 48 dp wide and sits 17 dp from the end, aligned with the close
        // icon's top offset.
        Column(
            modifier = Modifier
                .padding(start = 0.dp, top = 17.dp, end = 17.dp, bottom = 0.dp)
                .width(48.dp)
                .align(Alignment.TopEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Box(
                modifier = Modifier.size(47.dp, 52.dp)
            ) {
                // A boxType of "1" shows the normal ticket icon; any other value, including null,
                // shows the high ticket icon.
                ShIcon(
                    painter = painterResource(
                        if (info?.boxType == "1") {
                            R.mipmap.icon_treasure_box_ticket
                        } else {
                            R.mipmap.icon_treasure_box_high_ticket
                        }
                    ), modifier = Modifier.fillMaxSize()
                )
                // Tapping the add icon reports the click together with the box id, then hands off
                // to the caller through onAddTicketClick.
                ShIcon(
                    painter = painterResource(R.mipmap.icon_treasure_box_ticket_add),
                    modifier = Modifier
                        .padding(end = 3.dp, bottom = 1.dp)
                        .size(14.dp, 15.dp)
                        .align(Alignment.BottomEnd)
                        .shSingleClickable(
                            reportKey = "MAP_TREASURE_BOX_EXCHANGE_TICKET_CLICK",
                            map = mutableMapOf("boxId" to info?.boxId)
                        ) {
                            onAddTicketClick()
                        }
                )
                // The ticket count label uses the same 999+ cap and is omitted when ticketCount is
                // null.
                info?.ticketCount?.let {
                    Text(
                        text = if (it > 999) "999+" else it.toString(),
                        modifier = Modifier
                            .padding(start = 2.dp, bottom = 2.dp)
                            .width(26.dp)
                            .align(Alignment.BottomStart),
                        color = Color(0xffffffff),
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // The reward entry and its 14 dp spacing are hidden while extraction results are
            // shown.
            if (!model.viewStates.extractResultShow) {
                VerticalSpace(14.dp)
                ShIcon(
                    painter = painterResource(R.mipmap.icon_treasure_box_reward),
                    modifier = Modifier
                        .size(48.dp, 51.dp)
                        .shSingleNoRippleClickable(reportKey = "MAP_TREASURE_BOX_REWARD_CLICK") {
                            // The route carries mapId and boxId as query parameters, with boxId
                            // empty when no box is selected.
                            controller.navigate("/mine/TreasureChestReward?id=${model.mapId}&boxId=${info?.boxId ?: ""}")
                        })
            }
        }
    }
}

/*
 * Builds a Jetpack Compose commission screen that reads every displayed value from
 * CommissionWithdrawalViewModel.viewStates and sends user actions back through model.dispatch as
 * intents. The page stacks up to three cards: a withdrawable balance card shown only to
 * non-enterprise users, a card with this month's and all-time totals, and a daily detail list with
 * a month picker. Each card checks isEnterpriseUser to switch labels and to pick trans-amount
 * fields instead of income fields. Hint bubbles follow view-state flags that the model toggles,
 * while the month picker's open state is kept locally in the composable.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.toPx
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.color545454
import com.sh.bridge.ui.theme.ZjmsPlatformTheme.colors
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.CommissionWithdrawalIntent
import com.sh.mdmine.viewmodel.CommissionWithdrawalViewModel
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.shSingleNoRippleClickable

/**
 * Entry composable; the ViewModel defaults to a Hilt-provided instance scoped to the current
 * navigation entry, so callers normally pass only the controller.
 */
@Composable
fun CommissionWithdrawalPage(
    navHostController: NavHostController,
    model: CommissionWithdrawalViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the open log is dispatched once when the page enters composition and not
    // on later recompositions; the dispose block does nothing.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("COMMISSION_WITHDRAWAL_OPEN"))
        onDispose { }
    }
    // Enterprise users get a different title and no balance card below, so the withdrawal button
    // and the record link appear only for non-enterprise users.
    val title = if (model.viewStates.isEnterpriseUser) "推广明细" else "佣金提现"
    CommonPageWithEasyTitle(
        navController = navHostController,
        title = title,
        backLogTag = "COMMISSION_WITHDRAWAL_BACK_CLICK"
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .fillMaxSize()
        ) {
            if (!model.viewStates.isEnterpriseUser) {
                CommissionBalance(navHostController, model)
            }
            AllCommission(model)
            // CommissionDetail is an extension on ColumnScope so it can use weight(1f) and take
            // the height left after the cards above it.
            CommissionDetail(model)
        }
    }
}

/**
 * Draws the detail card: a header row with a month selector, a popup listing monthList, column
 * labels, and a lazy list of dayIncomeList rows. Choosing a month only dispatches
 * SelectIncomeMonth, and the rows shown are whatever the model next puts in viewStates.
 */
@Composable
private fun ColumnScope.CommissionDetail(model: CommissionWithdrawalViewModel) {
    // Open flag for the month dropdown; it is remembered locally, not held in the model, so it
    // resets to closed if this card leaves composition.
    val isMenuContextVisible = remember { mutableStateOf(false) }
    VerticalSpace(7.dp)
    // Padding placed before background leaves the 40dp bottom gap outside the card, and weight(1f)
    // stretches the card over the remaining page height.
    Column(
        modifier = Modifier
            .padding(bottom = 40.dp)
            .fillMaxWidth()
            .weight(1f)
            .background(
                color = colors.cardBackground2,
                shape = RoundedCornerShape(7.dp)
            )
            .padding(17.dp)
    ) {
        Row {
            HorizontalSpace(8.dp)
            Text(text = if (model.viewStates.isEnterpriseUser) "流水详情" else "佣金详情", color = Color.White, fontSize = 16.sp)
            FullScreenHorizontalSpace()
            // The Box anchors the popup to the selector, so the popup's TopCenter alignment and
            // offset are measured from this 80dp by 24dp button.
            Box {
                Row(
                    modifier = Modifier
                        .width(80.dp)
                        .height(24.dp)
                        .background(color = colors.cardBackground)
                        .border(1.dp, color545454)
                        .shSingleClickable { isMenuContextVisible.value = true },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows an empty label while no month is selected.
                    Text(
                        text = model.viewStates.selectMonth ?: "",
                        color = colors.text3Color,
                        fontSize = 10.sp,
                    )
                    ShIcon(
                        painter = painterResource(id = R.mipmap.mine_ic_arrow_down),
                        modifier = Modifier
                            .padding(start = 9.dp)
                            .size(width = 11.dp, height = 8.dp)
                    )
                }
                if (isMenuContextVisible.value) {
                    val monthList = model.viewStates.monthList
                    // indexOf gives -1 when the selected month is not in the list, and the elvis
                    // gives -1 for a null list; either way the initial scroll below is skipped.
                    val activeIndex = monthList?.indexOf(model.viewStates.selectMonth) ?: -1
                    // The list state is created inside the visible branch, so each opening of the
                    // menu starts from a fresh state at the top before the effect scrolls it.
                    val listState = rememberLazyListState()
                    val density = LocalDensity.current
                    // 滚动使选中项显示在第三行（每行 25.dp）
                    LaunchedEffect(isMenuContextVisible.value) {
                        // The effect lives in the visible branch and is keyed on the flag, so it
                        // runs once per opening. With activeIndex 5 at density 2, lineHeightPx is
                        // 50 and the offset from item 0 is (5 - 2) * 50 = 150px, leaving items 3
                        // and 4 above the selection; for index 0 or 1 the result is negative and
                        // clamps to 0.
                        if (isMenuContextVisible.value && activeIndex >= 0) {
                            // The density is captured during composition because LocalDensity
                            // cannot be read inside the effect's coroutine.
                            val lineHeightPx = with(density) { 25.dp.toPx() }
                            listState.scrollToItem(
                                0,
                                ((activeIndex - 2) * lineHeightPx).toInt().coerceAtLeast(0)
                            )
                        }
                    }
                    // The offset moves the list 25dp below the top of the selector, just past its
                    // 24dp height; focusable lets an outside tap or back press call
                    // onDismissRequest, which closes the menu.
                    Popup(
                        alignment = Alignment.TopCenter,
                        offset = IntOffset(0.dp.toPx(), 25.dp.toPx()),
                        onDismissRequest = { isMenuContextVisible.value = false },
                        properties = PopupProperties(focusable = true)
                    ) {
                        // Fixed 125dp height with 25dp items shows five months at a time, and
                        // longer lists scroll.
                        LazyColumn(
                            modifier = Modifier
                                .width(78.dp)
                                .height(125.dp)
                                .background(color = colors.cardBackground)
                                .border(1.dp, color545454),
                            state = listState
                        ) {
                            // A null monthList leaves the popup as an empty bordered box.
                            monthList?.let { months ->
                                itemsIndexed(months) { _, item ->
                                    val itemTextColor =
                                        if (item == model.viewStates.selectMonth) colors.textHint else colors.text3Color
                                    // The selected month is drawn in textHint and the others in
                                    // text3Color. Each cell is a full-width 25dp box, which
                                    // matches the row height the scroll calculation assumes.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(25.dp)
                                            .background(color = Color.Transparent)
                                            .shSingleClickable {
                                                // The dispatch comes before closing, so the
                                                // selection reaches the model even though this popup
                                                // content leaves composition once the flag turns
                                                // false.
                                                model.dispatch(CommissionWithdrawalIntent.SelectIncomeMonth(item))
                                                isMenuContextVisible.value = false
                                            },
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = item,
                                            color = itemTextColor,
                                            fontSize = 10.sp
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        VerticalSpace(22.dp)
        // Header labels are placed at start, center and end of a Box, while the data rows below
        // split the width into three equal weighted cells with text at each cell's start.
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "日期",
                modifier = Modifier
                    .padding(start = 10.dp)
                    .align(Alignment.CenterStart),
                fontSize = 12.sp,
                color = Color.White
            )
            Text(
                text = "邀请数",
                modifier = Modifier.align(Alignment.Center),
                fontSize = 12.sp,
                color = Color.White
            )
            Text(
                text = if (model.viewStates.isEnterpriseUser) "流水" else "佣金",
                modifier = Modifier
                    .padding(end = 10.dp)
                    .align(Alignment.CenterEnd),
                fontSize = 12.sp,
                color = Color.White
            )
        }
        VerticalSpace(10.dp)
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // A null dayIncomeList renders no rows; this list fills the rest of the card and
            // scrolls on its own.
            model.viewStates.dayIncomeList?.let { data ->
                itemsIndexed(data) { _, item ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp)
                    ) {
                        Row {
                            Box(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = item.day ?: "",
                                    fontSize = 11.sp,
                                    color = colors.textHint
                                )
                            }
                            Box(modifier = Modifier.weight(1f)) {
                                // A missing invite count shows as 0.
                                Text(
                                    text = "${item.inviteCount ?: 0}",
                                    fontSize = 11.sp,
                                    color = Color.White
                                )
                            }
                            Box(modifier = Modifier.weight(1f)) {
                                // The third cell picks transAmount for enterprise users and income
                                // otherwise, and shows "0" when the chosen field is null.
                                Text(
                                    text = (if (model.viewStates.isEnterpriseUser) item.transAmount else item.income) ?: "0",
                                    fontSize = 12.sp,
                                    color = Color.White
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
 * Draws the totals card with this month's amount on the left and the all-time amount on the right,
 * each with a hint icon. Enterprise users see trans-amount labels and values, others see income.
 * Missing values render as empty text.
 */
@Composable
private fun AllCommission(
    model: CommissionWithdrawalViewModel,
) {
    VerticalSpace(7.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colors.cardBackground2, shape = RoundedCornerShape(7.dp))
            .padding(start = 27.dp, top = 19.dp, end = 27.dp, bottom = 30.dp)
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = if (model.viewStates.isEnterpriseUser) "本月累计流水(元)" else "本月累计佣金(元)",
                    color = Color.White,
                    fontSize = 14.sp
                )
                HorizontalSpace(8.dp)
                // The icon and its PopupTips share a Box so the tip is positioned relative to the
                // icon. Tapping the icon dispatches ToggleMonthHint, and dismissing the tip
                // dispatches the same toggle intent rather than a separate close intent.
                Box {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.mine_icon_withdrawal_hint),
                        modifier = Modifier
                            .size(13.dp)
                            .shSingleNoRippleClickable { model.dispatch(CommissionWithdrawalIntent.ToggleMonthHint) }
                    )
                    PopupTips(
                        visible = model.viewStates.showMonthHint,
                        text = "本月1日截止现在所获得的所有佣金收入(税前)",
                        onDismissRequest = { model.dispatch(CommissionWithdrawalIntent.ToggleMonthHint) },
                        columnAlignment = Alignment.CenterHorizontally
                    )
                }
            }
            VerticalSpace(27.dp)
            // Chooses monthTransAmount or monthIncome by user type, falling back to empty text
            // when that field is null.
            Text(
                text = if (model.viewStates.isEnterpriseUser) model.viewStates.monthTransAmount ?: "" else model.viewStates.monthIncome ?: "",
                color = Color.White,
                fontSize = 20.sp
            )
        }
        FullScreenHorizontalSpace()
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = if (model.viewStates.isEnterpriseUser) "总流水(元)" else "总佣金(元)",
                    color = Color.White,
                    fontSize = 14.sp
                )
                HorizontalSpace(8.dp)
                Box {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.mine_icon_withdrawal_hint),
                        modifier = Modifier
                            .size(13.dp)
                            .shSingleNoRippleClickable { model.dispatch(CommissionWithdrawalIntent.ToggleTotalHint) }
                    )
                    // This tip passes a full-width triangle row with 35dp end padding and End
                    // arrangement, plus a full-width, end-aligned column with 10dp end padding, so
                    // the bubble and pointer sit toward the right edge instead of centering over
                    // the icon.
                    PopupTips(
                        visible = model.viewStates.showTotalHint,
                        text = "当前账号所获得的所有佣金收入(税前)",
                        onDismissRequest = {
                            model.dispatch(
                                CommissionWithdrawalIntent.ToggleTotalHint
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 35.dp),
                        alignment = Arrangement.End,
                        columnModifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 10.dp),
                        columnAlignment = Alignment.End
                    )
                }
            }
            VerticalSpace(27.dp)
            // Same fallback as the monthly figure, using totalTransAmount or totalIncome.
            Text(
                text = if (model.viewStates.isEnterpriseUser) model.viewStates.totalTransAmount ?: "" else model.viewStates.totalIncome ?: "",
                color = Color.White,
                fontSize = 20.sp
            )
        }
    }
}

/**
 * Balance card for non-enterprise users: shows the balance with its hint, a note on when
 * withdrawal can be applied for, a link to the withdrawal record route and an apply button.
 */
@Composable
private fun CommissionBalance(
    controller: NavHostController,
    model: CommissionWithdrawalViewModel,
) {
    VerticalSpace(7.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colors.cardBackground2, shape = RoundedCornerShape(7.dp))
    ) {
        HorizontalSpace(27.dp)
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(18.dp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "可提现金额(元)", color = Color.White, fontSize = 14.sp)
                HorizontalSpace(8.dp)
                Box {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.mine_icon_withdrawal_hint),
                        modifier = Modifier
                            .size(13.dp)
                            .shSingleNoRippleClickable { model.dispatch(CommissionWithdrawalIntent.ToggleBalanceHint) }
                    )
                    PopupTips(
                        visible = model.viewStates.showBalanceHint,
                        text = "截止本月可提现的佣金收入(税前)。每月可提取一次",
                        onDismissRequest = {
                            model.dispatch(
                                CommissionWithdrawalIntent.ToggleBalanceHint
                            )
                        },
                        columnAlignment = Alignment.CenterHorizontally
                    )
                }
            }
            VerticalSpace(12.dp)
            // The balance string comes ready to show from the model; null shows nothing.
            Text(text = model.viewStates.balance ?: "", color = Color.White, fontSize = 20.sp)
            VerticalSpace(15.dp)
            Row {
                Text(
                    text = "每个月1~5号可申请提现",
                    color = colors.text3Color,
                    fontSize = 10.sp
                )
                HorizontalSpace(12.dp)
                // Tapping the text navigates straight to the record route with no check on state.
                Text(
                    text = "提现记录 >",
                    color = colors.textHint,
                    fontSize = 10.sp,
                    modifier = Modifier.shSingleClickable { controller.navigate("/mine/CommissionWithdrawRecord") }
                )
            }
            VerticalSpace(18.dp)
        }
        FullScreenHorizontalSpace()
        // enabled stays true, so every tap reaches onClick; disabledStyle is set only when
        // canWithdraw is explicitly false. A null canWithdraw therefore gets no disabled style but
        // still takes the toast branch, because navigation needs canWithdraw == true.
        AppButton(
            text = "申请提现",
            modifier = Modifier
                .size(width = 70.dp, height = 24.dp)
                .align(Alignment.CenterVertically),
            color = colorFE6256,
            disabledStyle = model.viewStates.canWithdraw == false,
            enabled = true,
            textColor = Color.White,
            fontSize = 14.sp,
            radius = 12.dp,
            logTag = "COMMISSION_WITHDRAWAL_APPLY_CLICK",
            onClick = {
                if (model.viewStates.canWithdraw == true) {
                    controller.navigate("/mine/CommissionWithdrawApply")
                } else {
                    // The toast text is the model's cantWithdrawReason, or empty when that is
                    // null.
                    model.dispatch(ShowToastIntent(ToastData.Info(model.viewStates.cantWithdrawReason ?: "")))
                }
            }
        )
        HorizontalSpace(22.dp)
    }
}

// 顶部 tips 弹窗
@Composable
private fun PopupTips(
    visible: Boolean,
    text: String,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    alignment: Arrangement.Horizontal = Arrangement.Start,
    columnModifier: Modifier = Modifier,
    columnAlignment: Alignment.Horizontal = Alignment.Start
) {
    // Returning before Popup means a hidden tip is not composed at all, so no popup window exists
    // until the state flag turns true.
    if (!visible) return
    // Aligned to the top center of the enclosing Box and shifted up 40dp so the bubble sits above
    // the hint icon; focusable lets outside taps and back press reach onDismissRequest.
    Popup(
        alignment = Alignment.TopCenter,
        offset = IntOffset(0, -40.dp.toPx()),
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(focusable = true)
    ) {
        // columnModifier and columnAlignment place the bubble and triangle as a group, while
        // modifier and alignment act only on the triangle row, so callers can move the pointer
        // apart from the bubble.
        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = columnAlignment,
        ) {
            Box(
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(4.dp))
                    .border(1.dp, Color(0xFF6A6A6A), shape = RoundedCornerShape(3.dp))
                    .background(color = Color(0xFF5E5E5E))
                    .padding(horizontal = 10.dp, vertical = 6.dp)
            ) {
                Text(text = text, color = Color.White, fontSize = 10.sp)
            }
            // The triangle image under the bubble acts as its pointer; with a null
            // contentDescription, accessibility services skip it.
            Row(
                modifier = modifier,
                horizontalArrangement = alignment
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.mine_icon_withdrawl_triangle),
                    contentDescription = null,
                    modifier = Modifier
                        .width(8.dp)
                        .height(6.dp)
                )
            }
        }
    }

}

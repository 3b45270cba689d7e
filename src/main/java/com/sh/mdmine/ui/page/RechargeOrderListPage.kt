/*
 * Shows a paged list of recharge orders, topped by a date-range filter and a summary card.
 * RechargeOrderListPage turns the view model's paging flow into lazy items and passes them to
 * LoadMoreLayout. Its header holds QueryFilter and RechargeOrderStatistics, and RechargeItemOrder
 * draws each row. Picking a date sends a ChangeFilterDate intent with index 0 for start or 1 for
 * end. The query button dispatches GetStatistics and then refreshes the paged items. QueryFilter
 * holds its own dialog state and limits each picker by the other chosen date.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.SelectDateDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorEEEEEE
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.commondata.api.mine.bean.RxCoinBill
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.ui.component.OrderInfoItem
import com.sh.mdmine.viewmodel.RechargeOrderListIntent
import com.sh.mdmine.viewmodel.RechargeOrderListViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun RechargeOrderListPage(navHostController: NavHostController, vm: RechargeOrderListViewModel = hiltViewModel()) {
    // The same LazyPagingItems object feeds LoadMoreLayout and is captured by the query lambda, so
    // refresh() reloads the list that is actually on screen.
    val page = vm.page.collectAsLazyPagingItems()
    LoadMoreLayout(
        modifier = Modifier.fillMaxSize().padding(horizontal = 17.dp),
        lazyPagingItems = page,
        header = {
            VerticalSpace(11.dp)
            QueryFilter(vm.viewStates.startTime, vm.viewStates.endTime, remember(vm) {
                { index: Int, time: String ->
                    vm.dispatch(RechargeOrderListIntent.ChangeFilterDate(index, time))
                }
            }, remember(vm, page) {
                {
                    // Statistics and the list are requested separately: the dispatch goes to the
                    // view model, and refresh() restarts paging. Each press of the query button
                    // does both.
                    vm.dispatch(RechargeOrderListIntent.GetStatistics)
                    page.refresh()
                }
            })
            VerticalSpace(11.dp)
            RechargeOrderStatistics(vm.viewStates.orderCount, vm.viewStates.totalAmount)
            VerticalSpace(13.dp)
        },
        noMoreDataText = "无更多订单啦~",
        empty = {}
    ) { _, item ->
        if (item != null) {
            // Items can be null while their page is still loading, and those slots render nothing
            // instead of a blank card.
            RechargeItemOrder(item)
        }
    }
}

@Composable
private fun RechargeOrderStatistics(
    count: Int,
    money: Double
) {
    // The bordered summary card draws the count and amount passed in from viewStates, so it
    // redraws whenever those values change.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .border(1.dp, color49A972, RoundedCornerShape(13.dp))
            .padding(vertical = 13.dp),
    ) {
        Text(
            modifier = Modifier.padding(start = 17.dp),
            text = "充值订单数：    $count",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            color = Color.White
        )
        VerticalSpace(11.dp)
        HorizontalDivider(
            thickness = 1.dp, color = ZjmsPlatformTheme.colors.line2
        )
        VerticalSpace(8.dp)
        // The Double is interpolated with Kotlin's default toString, so 12.5 prints as "￥12.5" and
        // 10.0 as "￥10.0", with no fixed decimal places.
        Text(
            modifier = Modifier.padding(start = 17.dp),
            text = "充值订单金额：￥${money}",
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            color = Color.White
        )
    }
}

@Preview
@Composable
private fun PreviewRechargeOrderStatistics() {
    // Preview with sample values only, so the card layout can be checked without a view model.
    RechargeOrderStatistics(
        count = 1,
        money = 0.0
    )
}
@Composable
private fun QueryFilter(
    startDate: String? = null,
    endDate: String? = null,
    onChangeDate: ((index: Int, date: String) -> Unit)? = null,
    query: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // The dialog is shown only while this flag is true. It is set by tapping either date box and
    // cleared by dismiss or confirm.
    var isShowSelectBirthdayDialog by remember {
        mutableStateOf(false)
    }
    // 0 means the start date is being picked and 1 the end date. It is passed back unchanged as
    // the index in onChangeDate.
    var customIndex by remember {
        mutableStateOf(0)
    }
    Row(
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .height(24.dp)
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, color777777, RoundedCornerShape(12.dp))
                .background(colorEEEEEE.copy(0.05f)),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                verticalAlignment = Alignment.Top
            ) {
                Box(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickable {
                        // The tapped box records which date the dialog edits before it opens, so
                        // the title, initial date and range below are all derived from this index.
                        customIndex = 0
                        isShowSelectBirthdayDialog = true
                    }, contentAlignment = Alignment.Center) {
                    Text(
                        text = if (startDate.isNullOrEmpty()) "开始日期" else startDate,
                        color = color777777,
                        fontSize = 14.sp,
                    )
                }
                HorizontalDivider(
                    modifier = Modifier
                        .width(27.dp)
                        .align(Alignment.CenterVertically),
                    thickness = 1.dp,
                    color = color777777
                )
                Box(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickable {
                        customIndex = 1
                        isShowSelectBirthdayDialog = true
                    }, contentAlignment = Alignment.Center) {
                    Text(
                        text = if (endDate.isNullOrEmpty()) "结束日期" else endDate,
                        color = color777777,
                        fontSize = 14.sp,
                    )
                }
            }
        }
        HorizontalSpace(13.dp)
        HorizontalGradientButton(
            text = "查询",
            modifier = Modifier
                .width(70.dp)
                .height(24.dp)
                .align(Alignment.CenterVertically),
            startColor = commonBtnStart,
            endColor = commonBtnEnd,
            textColor = Color.White,
            textSize = 14.sp,
            onClick = remember(query) {
                { query?.invoke() }
            }
        )
    }

    // The dialog and its date calculations are composed only while it is visible, so the dates are
    // parsed afresh on each opening.
    if (isShowSelectBirthdayDialog) {
        val title = if (customIndex == 0) "选择开始日期" else "选择结束日期"
        // The selectable years start at 2024, the same floor as the LocalDate.of(2024, 1, 1) lower
        // bound used below.
        val yearIntRange = 2024..DateTimeFormatUtils.getNowYear()
        // The initial date is the field being edited, else the other field, else today. For
        // example, opening the start picker with start empty and end "2024-05-10" starts at
        // 2024-05-10. Every parse expects yyyy-MM-dd, and any other non-empty text throws
        // DateTimeParseException.
        val date = if (customIndex == 0) {
            if (startDate.isNullOrEmpty()) {
                if (endDate.isNullOrEmpty()) {
                    LocalDate.now()
                } else {
                    LocalDate.parse(
                        endDate, DateTimeFormatter.ofPattern("yyyy-MM-dd")
                    )
                }
            } else {
                LocalDate.parse(
                    startDate, DateTimeFormatter.ofPattern("yyyy-MM-dd")
                )
            }
        } else {
            if (endDate.isNullOrEmpty()) {
                if (startDate.isNullOrEmpty()) {
                    LocalDate.now()
                } else {
                    LocalDate.parse(
                        startDate, DateTimeFormatter.ofPattern("yyyy-MM-dd")
                    )
                }
            } else {
                LocalDate.parse(
                    endDate, DateTimeFormatter.ofPattern("yyyy-MM-dd")
                )
            }
        }
        // The end date cannot be picked before the chosen start date, nor the start date after the chosen end date
        val beginDate = if (customIndex == 1) {
            // Example: when picking the end date with start "2024-03-01", the allowed range is
            // 2024-03-01 to today. With start empty, it is 2024-01-01 to today.
            if (startDate.isNullOrEmpty()) {
                LocalDate.of(2024, 1, 1)
            } else {
                LocalDate.parse(
                    startDate, DateTimeFormatter.ofPattern("yyyy-MM-dd")
                )
            }
        } else LocalDate.of(2024, 1, 1)
        // When picking the start date with end "2024-06-30", the range is 2024-01-01 to
        // 2024-06-30. The end picker is always capped at today.
        val lastDate = if (customIndex == 0) {
            if (endDate.isNullOrEmpty()) {
                LocalDate.now()
            } else {
                LocalDate.parse(
                    endDate, DateTimeFormatter.ofPattern("yyyy-MM-dd")
                )
            }
        } else LocalDate.now()
        // Dismissing only hides the dialog. onChangeDate is not called, so the current filter
        // stays as it was.
        val dismiss = remember {
            {
                isShowSelectBirthdayDialog = false
            }
        }
        // The lambda is remembered per onChangeDate, but customIndex is a state-backed local. It
        // is read when the lambda runs, so the index is the current one rather than the one
        // captured at creation.
        val select = remember(onChangeDate) {
            { date: String ->
                isShowSelectBirthdayDialog = false
                // The dialog is closed before the date is reported. If onChangeDate is null, the
                // pick is dropped and the displayed date does not change.
                onChangeDate?.invoke(customIndex, date)
            }
        }
        // onConfirm is wrapped in a fresh lambda that forwards the picked string to select.
        SelectDateDialog(
            title, yearIntRange, date, beginDate, lastDate, onDismissRequest = dismiss, onConfirm = { select(it) }
        )
    }
}

@Preview
@Composable
private fun PreviewQuery() {
    // With all defaults, both placeholders are shown and the callbacks are null, so the query
    // button and date picks have no effect.
    QueryFilter()
}

@Composable
fun RechargeItemOrder(item: RxCoinBill) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .padding(horizontal = 17.dp, vertical = 15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            // A null rechargeType shows as an empty value, not the text "null".
            OrderInfoItem("充值类型", item.rechargeType.orEmpty())
            VerticalSpace(18.dp)
            // Only payChannelGroup 1 gets a label. Any other value, including null, leaves the
            // payment method blank.
            OrderInfoItem("支付方式", if (item.payChannelGroup==1) "支付宝支付" else "")
            VerticalSpace(18.dp)
            OrderInfoItem("充值金额","￥${item.amount}")
            VerticalSpace(18.dp)
            // A missing payTime is formatted as 0L rather than hiding the row.
            OrderInfoItem("支付时间", DateTimeFormatUtils.format(item.payTime?:0L, "yyyy-MM-dd HH:mm:ss"), valueColor = Color.White)
            VerticalSpace(18.dp)
            // A null id shows as an empty value.
            OrderInfoItem("订单编号", item.id.orEmpty(), valueColor = Color.White)
        }
    }
}

@Composable
@Preview
private fun PreviewRechargeItemOrder() {
    // The preview fills only the fields that the row reads, using sample values.
    RechargeItemOrder(
        RxCoinBill(
            amount = 6.0,
            id = "6548948651232",
            payChannelGroup = 1,
            payTime = System.currentTimeMillis(),
            rechargeType = "RX币",
        )
    )
}

/*
 * Shows a paged list of mall orders beneath a filter header. The page turns the view model's
 * paging flow into lazy items and hands them to LoadMoreLayout, which draws one MallOrderItem card
 * per order and places QueryFilter in its header. QueryFilter reads the current filter values from
 * the view model's view states and sends every change back as a MallOrderListIntent through
 * dispatch. In this code, a filter change never reloads the list by itself; only the search button
 * calls refresh on the paging items. QueryFilter keeps only its dialog-visibility flags as local
 * remembered state, so the filter values themselves live outside this composable.
 */
package com.sh.mdmine.ui.page

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.bridge.R
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.SelectDateDialog
import com.sh.bridge.ui.dialog.SelectDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.Color777777
import com.sh.bridge.ui.theme.ColorEEEEEE
import com.sh.bridge.ui.theme.CommonBtnEnd
import com.sh.bridge.ui.theme.CommonBtnStart
import com.sh.commondata.api.mine.bean.MallOrder
import com.sh.commondata.api.mine.bean.MallOrderProductCategory
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.consts.getCoinIcon
import com.sh.mdmine.consts.MallOrderType
import com.sh.mdmine.ui.component.OrderInfoItem
import com.sh.mdmine.viewmodel.MallOrderListIntent
import com.sh.mdmine.viewmodel.MallOrderListViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun MallOrderListPage(
    navHostController: NavHostController,
    vm: MallOrderListViewModel = hiltViewModel()
) {

    // Converts the view model's paging flow into items that Compose can observe, so the page
    // recomposes each time a page of orders loads or the list is refreshed.
    val lazyPagingItems = vm.page.collectAsLazyPagingItems()
    // Runs on every recomposition, not only when data changes; the count is 0 until the first page
    // arrives.
    Log.d("TAG", "lazyPagingItems.item=${lazyPagingItems.itemCount}")
    LoadMoreLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        lazyPagingItems = lazyPagingItems,
        itemContent = { _, item ->
            MallOrderItem(item)
        },
        header = {
            VerticalSpace(14.dp)
            with(vm.viewStates) {
                // Filter values come from vm.viewStates through the with block. Date, mall type
                // and category edits only dispatch intents to the view model, while onSearch calls
                // refresh, which reloads the paging items from the start.
                QueryFilter(
                    startDate = startTime,
                    endDate = endTime,
                    mallType = mallType,
                    mallTypeText = mallTypeText,
                    categoryText = categoryText,
                    categoryId = categoryId,
                    categories = categories,
                    onChangeDate = { type, date ->
                        vm.dispatch(MallOrderListIntent.ChangeFilterDate(type, date))
                    },
                    onChangeMallType = { type ->
                        vm.dispatch(MallOrderListIntent.ChangeMallType(type))
                    },
                    onChangeCategory = { category ->
                        vm.dispatch(MallOrderListIntent.ChangeCategory(category))
                    },
                    onSearch = {
                        lazyPagingItems.refresh()
                    }
                )
            }
            VerticalSpace(13.dp)
        },
        noMoreDataText = "无更多订单啦~"
    )
}

/**
 * Keeps no filter values of its own; it draws whatever it is given and reports each user choice
 * through the callbacks. Non-null startDate and endDate must be in yyyy-MM-dd form, because the
 * date dialog parses them with that pattern and any other text would make LocalDate.parse throw
 * when the dialog opens.
 */
@Composable
private fun QueryFilter(
    startDate: String? = null,
    endDate: String? = null,
    mallType: Int? = null,
    mallTypeText: String? = null,
    categoryText: String? = null,
    categoryId: String? = null,
    categories:List<MallOrderProductCategory>? = null,
    onChangeDate: ((Int, String) -> Unit)? = null,
    onChangeMallType: (MallOrderType?) -> Unit,
    onChangeCategory: (MallOrderProductCategory?) -> Unit,
    onSearch: () -> Unit
) {

    val mContext = LocalContext.current
    //显示选择日期弹窗
    var showSelectDateDialog = remember { mutableStateOf(false) }
    //0:开始日期 1:结束日期
    var selectState = remember { mutableStateOf(0) }
    //显示商城类型弹窗
    var showMallTypeDialog = remember { mutableStateOf(false) }
    //显示地图弹窗
    var showCategoryDialog = remember { mutableStateOf(false) }


    Column(
        modifier = Modifier
    ) {
        // The date range bar splits its width into two equal weighted halves, start on the left
        // and end on the right, with a fixed 27dp divider between them.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .border(
                    width = 1.dp,
                    color = Color777777,
                    shape = RoundedCornerShape(12.dp)
                )
                .background(
                    color = ColorEEEEEE.copy(alpha = 0.05f)
                )
                .height(24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable {
                            // The target is set before the dialog flag so that, on the
                            // recomposition that shows the dialog, the title, initial date and
                            // bounds are all computed for the start date.
                            selectState.value = 0
                            showSelectDateDialog.value = true
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Null and empty strings both fall back to the placeholder label.
                    Text(
                        text = if (startDate.isNullOrEmpty()) "开始日期" else startDate,
                        color = Color777777,
                        fontSize = 14.sp
                    )
                }
                HorizontalDivider(
                    modifier = Modifier
                        .width(27.dp)
                        .align(Alignment.CenterVertically),
                    thickness = 1.dp,
                    color = Color777777
                )
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable {
                            // Setting the target to 1 makes the same dialog edit the end date and
                            // take the start date as its lower bound.
                            selectState.value = 1
                            showSelectDateDialog.value = true
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = if (endDate.isNullOrEmpty()) "结束日期" else endDate,
                        color = Color777777,
                        fontSize = 14.sp
                    )
                }
            }
        }
        VerticalSpace(11.dp)
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Mall type selector; it takes weight 1, so with the category box or the spacer beside
            // it, it always gets half of the width left after the search button.
            Box(
                modifier = Modifier
                    .height(24.dp)
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .border(
                        width = 1.dp,
                        color = Color777777,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .background(
                        color = ColorEEEEEE.copy(alpha = 0.05f)
                    )
                    .clickable {
                        showMallTypeDialog.value = true
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = if (mallTypeText.isNullOrEmpty()) "选择商城分类" else mallTypeText,
                    modifier = Modifier.align(Alignment.Center),
                    color = Color777777,
                    fontSize = 14.sp
                )

                // The clear icon appears only once a mall type is chosen; tapping it sends null,
                // which the view model receives as a ChangeMallType intent carrying no type.
                if (mallType != null) {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 6.dp, vertical = 4.dp)
                            .align(Alignment.CenterEnd)
                            .clickable {
                                // This clickable sits inside the outer clickable box, and in
                                // Compose the innermost clickable consumes the tap, so clearing
                                // does not also open the mall type dialog.
                                onChangeMallType.invoke(null)
                            }
                    ) {
                        ShIcon(
                            painter = painterResource(id = R.mipmap.icon_input_clear),
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }
            }
            // The category selector exists only while a mall type is set; otherwise a weighted
            // Spacer fills the same space so the search button stays at the right edge.
            if (mallType != null) {
                HorizontalSpace(5.dp)
                Box(
                    modifier = Modifier
                        .height(24.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(12.dp))
                        .border(
                            width = 1.dp,
                            color = Color777777,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .background(
                            color = ColorEEEEEE.copy(alpha = 0.05f)
                        )
                        .clickable {
                            showCategoryDialog.value = true
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // A null category shows an empty box with no placeholder; the 20dp horizontal
                    // padding keeps centred, single-line, ellipsized text clear of the clear icon
                    // at the end.
                    Text(
                        text = categoryText ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center)
                            .padding(horizontal = 20.dp),
                        color = Color777777,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Visibility of the clear icon depends on categoryId, not on categoryText, so
                    // a name with no id gets no clear button.
                    if (categoryId != null) {
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 6.dp, vertical = 4.dp)
                                .align(Alignment.CenterEnd)
                                .clickable {
                                    onChangeCategory.invoke(null)
                                }
                        ) {
                            ShIcon(
                                painter = painterResource(id = R.mipmap.icon_input_clear),
                                modifier = Modifier.size(16.dp)
                            )
                        }
                    }
                }
            } else Spacer(modifier = Modifier.weight(1f))
            HorizontalSpace(6.dp)
            // Fixed 70 by 24dp so it lines up with the 24dp-high selector boxes; it only forwards
            // the tap to onSearch.
            HorizontalGradientButton(
                text = "查询",
                modifier = Modifier
                    .width(70.dp)
                    .height(24.dp)
                    .align(Alignment.CenterVertically),
                onClick = {
                    onSearch.invoke()
                },
                startColor = CommonBtnStart,
                endColor = CommonBtnEnd,
                textColor = Color.White,
                fontSize = 14.sp,
                cornerRadius = 12.dp
            )
        }
        // The options are every entry of MallOrderType, labelled by its text; confirming reports
        // the choice before closing, and dismissing closes without any callback.
        if (showMallTypeDialog.value) {
            SelectDialog(
                title = "选择商城类型",
                items = MallOrderType.entries,
                valueMapping = { it.text },
                onDismissRequest = {
                    showMallTypeDialog.value = false
                },
                onConfirm = {
                    onChangeMallType.invoke(it)
                    showMallTypeDialog.value = false
                }
            )
        }
        if (showCategoryDialog.value) {
            // The title is chosen by mallType: value 1 gets the product-type title and any other
            // value the map title. Null categories give an empty list, and a null category name is
            // shown as an empty label.
            SelectDialog(
                title = if (mallType == 1) "选择商品类型" else "选择地图",
                items = categories ?: emptyList(),
                valueMapping = { it.name ?: "" },
                onDismissRequest = {
                    showCategoryDialog.value = false
                },
                onConfirm = {
                    onChangeCategory.invoke(it)
                    showCategoryDialog.value = false
                }
            )
        }
        // The initial date comes from the field being edited, falling back first to the start date
        // and then to today. For example, editing the end date with endDate null and startDate
        // "2024-03-05" opens the dialog on 2024-03-05.
        if (showSelectDateDialog.value) {
            val title = if (selectState.value == 0) "选择开始日期" else "选择结束日期"
            val date = if (selectState.value == 0) {
                if (startDate == null) LocalDate.now()
                else LocalDate.parse(startDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            } else {
                if (endDate == null) {
                    if (startDate == null) LocalDate.now()
                    else LocalDate.parse(startDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                } else {
                    LocalDate.parse(endDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                }
            }
            // Selectable years run from 2024 to the current year. The start date is bounded by
            // 2024-01-01 and the end date or today, and the end date by the start date or
            // 2024-01-01 and today. On confirm the dialog closes first, then onChangeDate gets
            // selectState (0 or 1) and the chosen string; because onChangeDate defaults to null, a
            // caller that omits it drops the choice silently.
            SelectDateDialog(
                title = title,
                yearsRange = IntRange(2024, DateTimeFormatUtils.nowYear),
                startDate = date,
                minDate = if (selectState.value == 1) {
                    // Using the chosen start date as the floor keeps an end date from being picked
                    // before it; for example, start "2024-05-10" makes 2024-05-10 the earliest
                    // end.
                    if (startDate == null) LocalDate.of(2024, 1, 1)
                    else {
                        LocalDate.parse(startDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                    }
                } else LocalDate.of(2024, 1, 1),
                maxDate = if (selectState.value == 0) {
                    // In the same way, a chosen end date caps the start date, so the two dialogs
                    // together keep start on or before end.
                    if (endDate == null) LocalDate.now()
                    else {
                        LocalDate.parse(endDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                    }
                } else LocalDate.now(),
                onDismissRequest = {
                    showSelectDateDialog.value = false
                },
                onConfirm = {
                    showSelectDateDialog.value = false
                    onChangeDate?.invoke(selectState.value, it)
                }
            )
        }
    }
}

/**
 * Draws one order as a rounded card of label/value rows spaced 18dp apart. Every missing field is
 * shown with a fallback value instead of hiding its row, except the issuer name.
 */
@Composable
private fun MallOrderItem(order: MallOrder) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(13.dp))
            .background(
                color = ZjmsPlatformTheme.colors.largeCardBackground
            )
            .padding(horizontal = 17.dp, vertical = 15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
        ) {
            // The issuer row and the spacer after it are added or skipped together, so the gap
            // between the remaining rows stays 18dp when the name is null or empty.
            if (!order.productIssuerName.isNullOrEmpty()) {
                OrderInfoItem(
                    title = "${CommonConfig.GAME_TEXT}名称",
                    value = order.productIssuerName ?: ""
                )
                VerticalSpace(18.dp)
            }
            OrderInfoItem(
                title = "商品类型",
                value = order.productCategoryName ?: ""
            )
            VerticalSpace(18.dp)
            OrderInfoItem(
                title = "商品名称",
                value = order.productName ?: ""
            )
            VerticalSpace(18.dp)
            //订单金额
            OrderInfoItem(
                title = "订单金额",
                value = "${order.totalAmount?.toString() ?: "0"}",
                icon = painterResource(id = getCoinIcon(order.currency ?: CoinType.NONE.type))
            )
            VerticalSpace(18.dp)
            //交易时间
            OrderInfoItem(
                title = "交易时间",
                value = DateTimeFormatUtils.format(
                    timeMillis = order.createTime ?: 0,
                    "yyyy-MM-dd HH:mm:ss"
                ),
                valueColor = Color.White
            )
            VerticalSpace(18.dp)
            //订单编号
            OrderInfoItem(
                title = "订单编号",
                value = order.sn ?: "",
                valueColor = Color.White
            )
        }
    }
}

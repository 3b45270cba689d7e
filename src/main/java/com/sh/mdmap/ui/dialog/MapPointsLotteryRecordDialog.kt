/*
 * Renders a centered popup that lists lottery draw records held by the view model, with optional
 * type tabs, a table header and a paged list. Every value shown is read from vm.viewStates
 * (availableTypes, recordType, recordList, recordLoading, recordHasNext), and user actions go back
 * only through vm.dispatch, as SelectRecordType or LoadMoreRecords intents. The header row and
 * each record row share the tableRowGrid modifier and the same 17:13:25 column weights, which
 * keeps the drawn dividers on the cell boundaries. levelText and prizeText turn raw record fields
 * into display strings, and recordDialogLabel gives each tab its caption.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.loadmore.LoadMoreLazyColumn
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.commondata.api.map.bean.MapLotteryRecordData
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmap.viewmodel.LotteryType
import com.sh.mdmap.viewmodel.MapPointsLotteryIntent
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel

/**
 * Holds no state of its own, so the caller decides when the dialog is shown. Both the dialog's own
 * dismiss request and the close icon end up calling onDismiss.
 */
@Composable
fun MapPointsLotteryRecordDialog(
    vm: MapPointsLotteryViewModel, onDismiss: () -> Unit
) {

    AnyPopDialog(
        properties = AnyPopDialogProperties(
            isShowEnterAnimation = true,
            isShowExitAnimation = true,
            directionState = DirectionState.CENTER,
            isFullScreen = false
        ), onDismissRequest = { onDismiss() }
    ) {
        // The column has a fixed 507dp height, and the list below takes weight(1f), so the list
        // gets whatever height the title, divider, tabs and header leave over.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(507.dp)
                .padding(horizontal = 17.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(Color(0xFF303030), RoundedCornerShape(7.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // title
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 12.dp)
            ) {
                // title
                Text(
                    text = "中奖记录",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    textAlign = TextAlign.Center,
                    fontSize = 18.sp,
                    color = Color.White,
                )

                // close
                Image(
                    painter = painterResource(id = R.mipmap.icon_base_panel_close),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 25.dp)
                        .size(14.dp)
                        .shSingleNoRippleClickable {
                            onDismiss()
                        },
                )

            }

            // 分割线
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = Color(0xFF454545)
            )

            // tab：只展示 availableTypes 中的类型，为空时不展示
            val availableTypes = vm.viewStates.availableTypes
            // With two available types, each tab has weight 1f, so they split the padded row
            // evenly with an 11dp gap. A tab is selected when its type equals recordType, and
            // tapping it only dispatches the intent. The highlight changes only when the view
            // model updates recordType.
            if (availableTypes.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(11.dp),
                ) {
                    availableTypes.forEach { type ->
                        RecordTypeTab(
                            selected = vm.viewStates.recordType == type,
                            text = type.recordDialogLabel(),
                            modifier = Modifier.weight(1f),
                            onClick = { vm.dispatch(MapPointsLotteryIntent.SelectRecordType(type)) },
                        )
                    }
                }
            }
            // 表头
            // 有数据时：展示表头
            if (vm.viewStates.recordList.isNotEmpty()) {
                // Shown only when recordList has entries. It draws both top and bottom grid lines,
                // while record rows draw only their bottom line, so the header's bottom edge also
                // serves as the first record's top edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp)
                        .height(27.dp)
                        .tableRowGrid(top = true, bottom = true),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The weights 17, 13 and 25 must match RecordItem and the x1/x2 arithmetic in
                    // tableRowGrid. Changing one without the others moves the drawn dividers off
                    // the cell edges.
                    TableHeaderCell(text = "时间", modifier = Modifier.weight(17f))
                    TableHeaderCell(text = "奖励等级", modifier = Modifier.weight(13f))
                    TableHeaderCell(text = "奖品", modifier = Modifier.weight(25f))
                }
            }

            // Uses the same 17dp horizontal inset as the header row, so record columns sit
            // directly under the header columns. Paging is driven by recordLoading and
            // recordHasNext together with the LoadMoreRecords intent.
            LoadMoreLazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(start = 17.dp, end = 17.dp, bottom = 20.dp),
                list = vm.viewStates.recordList,
                isLoading = vm.viewStates.recordLoading,
                hasNext = vm.viewStates.recordHasNext,
                loadMore = {
                    vm.dispatch(
                        MapPointsLotteryIntent.LoadMoreRecords
                    )
                },
                itemContent = { _, record -> RecordItem(record) },
                empty = {
                    if (vm.viewStates.recordLoading && vm.viewStates.recordList.isEmpty()) {
                        // Reached inside the empty slot only when recordLoading is true and
                        // recordList is still empty, which is the first load. Any other case in
                        // that slot shows the Empty tip.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 60.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator()
                        }
                    } else {
                        Empty(tipContent = "暂无记录，快去做任务抽奖吧~")
                    }
                })
        }
    }
}

/**
 * The when has no else branch, so it compiles only while POINTS and COIN cover every LotteryType
 * value. Adding a value requires a label here.
 */
fun LotteryType.recordDialogLabel(): String = when (this) {
    LotteryType.POINTS -> "地图积分抽奖"
    LotteryType.COIN -> "金币抽奖"
}


@Composable
private fun TableHeaderCell(
    text: String,
    modifier: Modifier = Modifier,
) {
    // fillMaxHeight stretches the cell to the header row's 27dp, so the grey background fills the
    // whole cell under the grid lines.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .background(Color(0xFF5F5F5F)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text, color = Color(0xFFFFFFFF), fontSize = 14.sp
        )
    }
}

@Composable
private fun RecordTypeTab(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // One colour drives both the border and the text, so selection switches both between green and
    // grey together.
    val contentColor = if (selected) Color(0xFF49A972) else Color(0xFFABABAB)
    Box(
        modifier = modifier
            .height(25.dp)
            .clip(RoundedCornerShape(7.dp))
            .background(Color(0xFF303030), RoundedCornerShape(7.dp))
            .border(
                width = 1.dp, color = contentColor, shape = RoundedCornerShape(7.dp)
            )
            .shSingleNoRippleClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text, color = contentColor, fontSize = 14.sp,
        )
    }
}

@Composable
internal fun RecordItem(
    data: MapLotteryRecordData
) {
    // Passing top = false while keeping the default bottom = true draws each row's vertical lines
    // and bottom line only. Stacked rows therefore never draw a doubled horizontal line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .tableRowGrid(top = false),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 时间
        Box(
            modifier = Modifier
                .weight(17f)
                .height(25.dp),
            contentAlignment = Alignment.Center) {
            Text(
                text = data.drawTime?.takeIf { it > 0 }?.let {
                    DateTimeFormatUtils.format(it, "yyyy年MM月dd日")
                } ?: "",
                color = colorAEAEAE,
                fontSize = 12.sp,
            )
        }
        // 奖励等级
        Box(
            modifier = Modifier
                .weight(13f)
                .height(25.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = levelText(data.rewardLevel),
                color = colorAEAEAE,
                fontSize = 12.sp,
            )
        }
        // 奖品
        Box(
            modifier = Modifier
                .weight(25f)
                .height(25.dp),
            contentAlignment = Alignment.Center
        ) {
            // Kept to a single ellipsized line so a long prize name cannot grow the row past 25dp
            // and break the grid.
            Text(
                text = prizeText(data),
                color = colorAEAEAE,
                fontSize = 12.sp,
                maxLines = 1,
                softWrap = false,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Calls drawContent first so the lines are drawn over the cells, including the header cells' grey
 * backgrounds.
 */
private fun Modifier.tableRowGrid(
    top: Boolean = false,
    bottom: Boolean = true,
    strokeColor: Color = Color(0xFF585858),
): Modifier = drawWithContent {
    drawContent()
    val strokeWidth = 1.dp.toPx()
    // The outer lines are inset by half the stroke width, so the whole 1dp line stays inside the
    // bounds and is not half clipped at the edge. The interior dividers are centred on the column
    // boundaries instead.
    val halfStroke = strokeWidth / 2f
    val h = size.height
    val w = size.width
    // 和记录行一致的列比例：17 : 13 : 25（共 55）
    val x1 = 17f * w / 55f
    val x2 = 30f * w / 55f

    // 最左侧/最右侧边框
    drawLine(
        color = strokeColor,
        start = Offset(halfStroke, 0f),
        end = Offset(halfStroke, h),
        strokeWidth = strokeWidth
    )
    drawLine(
        color = strokeColor, start = Offset(x1, 0f), end = Offset(x1, h), strokeWidth = strokeWidth
    )
    drawLine(
        color = strokeColor, start = Offset(x2, 0f), end = Offset(x2, h), strokeWidth = strokeWidth
    )
    drawLine(
        color = strokeColor,
        start = Offset(w - halfStroke, 0f),
        end = Offset(w - halfStroke, h),
        strokeWidth = strokeWidth
    )

    // Horizontal lines span the full width and are inset vertically by half the stroke, the same
    // way the outer vertical lines are inset.
    if (top) {
        drawLine(
            color = strokeColor,
            start = Offset(0f, halfStroke),
            end = Offset(w, halfStroke),
            strokeWidth = strokeWidth
        )
    }
    if (bottom) {
        drawLine(
            color = strokeColor,
            start = Offset(0f, h - halfStroke),
            end = Offset(w, h - halfStroke),
            strokeWidth = strokeWidth
        )
    }
}

/**
 * Maps "1" to "4" to ordinal prize labels. Any other string is shown unchanged, and null becomes
 * an empty string.
 */
private fun levelText(rewardLevel: String?): String {
    return when (rewardLevel) {
        "1" -> "一等奖"
        "2" -> "二等奖"
        "3" -> "三等奖"
        "4" -> "四等奖"
        else -> rewardLevel.orEmpty()
    }
}

/**
 * Example: name "A" with count 3 gives "A *3", and a count that is null or 0 gives "A". A null or
 * empty name returns "" whatever the count.
 */
private fun prizeText(record: MapLotteryRecordData): String {
    val name: String = record.prizeName.orEmpty()
    val count: Int = record.rewardCount ?: 0
    if (name.isEmpty()) return name
    return if (count > 0) "$name *$count" else name
}

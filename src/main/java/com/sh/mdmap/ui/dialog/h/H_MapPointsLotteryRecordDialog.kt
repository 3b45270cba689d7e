/*
 * Shows a panel dialog listing the lottery draw records held by MapPointsLotteryViewModel, with a
 * row of record-type tabs, a table header and a paged list below. Every value is read from
 * vm.viewStates on recomposition, and every user action goes back through vm.dispatch as a
 * MapPointsLotteryIntent, so the dialog keeps no state of its own. The header cells, the item
 * cells and tableRowGrid all use column widths of 85, 65 and 125 dp, so changing one column means
 * changing all three places. levelText and prizeText turn raw record fields into cell text.
 */
package com.sh.mdmap.ui.dialog.h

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.loadmore.LoadMoreLazyColumn
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.commondata.api.map.bean.MapLotteryRecordData
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmap.ui.dialog.recordDialogLabel
import com.sh.mdmap.viewmodel.MapPointsLotteryIntent
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel

/**
 * Entry composable. onDismiss is passed unchanged to H_BasePanelDialog, and the column below fills
 * the panel's content area.
 */
@Composable
fun H_MapPointsLotteryRecordDialog(
    vm: MapPointsLotteryViewModel,
    onDismiss: () -> Unit
) {
    H_BasePanelDialog(
        title = "中奖记录",
        panelWidth = 292.dp,
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(bottom = 10.dp)
        ) {
            val availableTypes = vm.viewStates.availableTypes
            // With no available types the tab row is left out, so the table starts right under the
            // panel title.
            if (availableTypes.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(11.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // One tab per type, each weighted 1f so the tabs split the row width equally.
                    // A tab shows as selected when its type equals viewStates.recordType, and a
                    // click dispatches SelectRecordType with that type.
                    availableTypes.forEach { type ->
                        RecordTypeTab(
                            text = type.recordDialogLabel(),
                            selected = vm.viewStates.recordType == type,
                            modifier = Modifier.weight(1f),
                            onClick = { vm.dispatch(MapPointsLotteryIntent.SelectRecordType(type)) }
                        )
                    }
                }
            }

            // The header appears only while there are records, so the loading spinner or empty
            // message below is never topped by a bare header.
            if (vm.viewStates.recordList.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp)
                ) {
                    // top = true adds the upper border. Item rows draw only their bottom line, so
                    // the grid closes without doubled horizontal lines.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(27.dp)
                            .tableRowGrid(top = true, bottom = true),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The header widths 85 + 65 + 125 add up to 275 dp, which is the wantWidth
                        // used by tableRowGrid for the outer border.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(85.dp)
                                .background(Color(0xFF5F5F5F)),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "时间",
                                color = Color.White,
                                fontSize = 12.sp
                            )
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(65.dp)
                                .background(Color(0xFF5F5F5F)),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "奖励等级",
                                color = Color.White,
                                fontSize = 12.sp
                            )
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(125.dp)
                                .background(Color(0xFF5F5F5F)),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "奖品",
                                color = Color.White,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }

            val states = vm.viewStates
            // weight(1f) gives the list whatever height is left after the tabs and header. Paging
            // is driven by recordHasNext and recordLoading, and more pages are requested by
            // dispatching LoadMoreRecords.
            LoadMoreLazyColumn(
                list = states.recordList,
                isLoading = states.recordLoading,
                onLoadMore = { vm.dispatch(MapPointsLotteryIntent.LoadMoreRecords) },
                hasNext = states.recordHasNext,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                itemContent = { _, item -> RecordItem(data = item) },
                emptyContent = {
                    if (vm.viewStates.recordLoading && vm.viewStates.recordList.isEmpty()) {
                        // The spinner appears only on a first load, when recordLoading is true and
                        // no records exist yet. In every other case emptyContent falls through to
                        // the Empty message.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 60.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator()
                        }
                    } else {
                        Empty(descStr = "暂无记录，快去做任务抽奖吧~")
                    }
                }
            )
        }
    }
}

/**
 * The tab uses one colour for both its border and its label, so selection changes both together.
 */
@Composable
private fun RecordTypeTab(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Selected tabs are green and unselected tabs are grey. The background stays dark in both
    // states.
    val borderColor = if (selected) Color(0xFF49A972) else Color(0xFFABABAB)
    // clip, background and border share the same 7 dp rounded shape, so the fill and the outline
    // corners line up.
    Box(
        modifier = modifier
            .height(21.dp)
            .clip(RoundedCornerShape(7.dp))
            .background(Color(0xFF303030), RoundedCornerShape(7.dp))
            .border(1.dp, borderColor, RoundedCornerShape(7.dp))
            .shSingleNoRippleClickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = borderColor,
            fontSize = 12.sp
        )
    }
}

/**
 * Renders one table row per record. The cell widths must match the header so the grid lines drawn
 * by tableRowGrid fall between cells.
 */
@Composable
internal fun RecordItem(data: MapLotteryRecordData) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 17.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .tableRowGrid(bottom = true),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .width(85.dp)
                    .height(25.dp),
                contentAlignment = Alignment.Center
            ) {
                // A null or non-positive drawTime gives an empty cell, so a 0 timestamp shows a
                // blank instead of a formatted epoch date.
                Text(
                    text = data.drawTime?.takeIf { it > 0L }
                        ?.let { DateTimeFormatUtils.format(it, "yyyy年MM月dd日") }
                        .orEmpty(),
                    color = colorAEAEAE,
                    fontSize = 10.sp
                )
            }
            Box(
                modifier = Modifier
                    .width(65.dp)
                    .height(25.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = levelText(data.rewardLevel),
                    color = colorAEAEAE,
                    fontSize = 10.sp
                )
            }
            Box(
                modifier = Modifier
                    .width(125.dp)
                    .height(25.dp),
                contentAlignment = Alignment.Center
            ) {
                // The prize cell is limited to one line with an ellipsis, so a long name or count
                // cannot grow the fixed 25 dp row.
                Text(
                    text = prizeText(data),
                    color = colorAEAEAE,
                    fontSize = 10.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

// Draws the cell borders of the 85/65/125 dp table columns.
private fun Modifier.tableRowGrid(
    top: Boolean = false,
    bottom: Boolean = true,
    color: Color = Color(0xFF585858)
) = drawWithContent {
    // Content is drawn first, so the grid lines sit on top of the header's cell backgrounds.
    drawContent()
    val strokeWidth = 1.dp.toPx()
    // The outer lines are inset by half the stroke width, so the whole 1 dp stroke lies within
    // 0..275 dp instead of being centred on the edge.
    val halfStroke = strokeWidth / 2f
    val h = size.height
    // The width is fixed at 275 dp, the sum of the three columns, rather than taken from
    // size.width.
    val wantWidth = 275.dp.toPx()

    // Vertical lines
    drawLine(
        color = color,
        start = Offset(halfStroke, 0f),
        end = Offset(halfStroke, h),
        strokeWidth = strokeWidth
    )
    // This is the boundary after the first 85 dp column. The next line sits at 150 dp, which is 85
    // + 65.
    drawLine(
        color = color,
        start = Offset(85.dp.toPx(), 0f),
        end = Offset(85.dp.toPx(), h),
        strokeWidth = strokeWidth
    )
    drawLine(
        color = color,
        start = Offset(150.dp.toPx(), 0f),
        end = Offset(150.dp.toPx(), h),
        strokeWidth = strokeWidth
    )
    // This is the right outer edge, pulled in by half a stroke to mirror the left line.
    drawLine(
        color = color,
        start = Offset(wantWidth - halfStroke, 0f),
        end = Offset(wantWidth - halfStroke, h),
        strokeWidth = strokeWidth
    )

    // Horizontal lines
    if (top) {
        drawLine(
            color = color,
            start = Offset(0f, halfStroke),
            end = Offset(wantWidth, halfStroke),
            strokeWidth = strokeWidth
        )
    }
    // bottom defaults to true, so item rows get only this line, while the header passes top and
    // bottom to get both.
    if (bottom) {
        drawLine(
            color = color,
            start = Offset(0f, h - halfStroke),
            end = Offset(wantWidth, h - halfStroke),
            strokeWidth = strokeWidth
        )
    }
}

/**
 * The strings "1" to "4" map to fixed level labels. Any other value is shown as it is, and a null
 * gives an empty cell.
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
 * Traced cases: name "Cup" with count 3 gives "Cup *3". A count of null or 0 gives just "Cup". A
 * null or empty name gives "" whatever the count is.
 */
private fun prizeText(record: MapLotteryRecordData): String {
    val name = record.prizeName.orEmpty()
    val count = record.rewardCount ?: 0
    return when {
        name.isEmpty() -> ""
        count > 0 -> "$name *$count"
        else -> name
    }
}

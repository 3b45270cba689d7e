package com.sh.mdmine.ui.page

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.consts.TaskRewardType
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color4CAC84
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorB3FFA7
import com.sh.bridge.ui.theme.colorECF5F1
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.commondata.api.common.bean.TaskGroup
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.R

/**
 * Each group is followed by an 8dp gap, the last one included.
 */
@Composable
private fun TaskList(
    taskGroups: List<TaskGroup>,
    groupIsReceived: (String) -> Boolean,
    onReceiveReward: (String, Boolean) -> Unit
) {
    taskGroups.forEach { group ->
        TaskGroupBox(group, groupIsReceived, onReceiveReward)
        VerticalSpace(8.dp)
    }
}

/**
 * Renders one task group. The task list is shown while the summary reward is neither claimable nor
 * claimed. Otherwise a summary card with the rewards and a claim button is shown.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TaskGroupBox(
    taskGroup: TaskGroup,
    groupIsReceived: (String) -> Boolean,
    onReceiveReward: (String, Boolean) -> Unit
) {
    // Targets 1 only while the summary reward is claimable, animating over 1000 ms. When a claimed
    // card has canReward false, it fades toward 0. graphicsLayer alpha does not change layout, so
    // the card keeps its space.
    val alpha by animateFloatAsState(
        targetValue = if (taskGroup.summaryTask?.canReward == true) 1f else 0f,
        animationSpec = tween(1000),
        label = ""
    )
    // A missing summary task falls back to an empty id because the callback takes a non-null
    // String.
    val isReceived = groupIsReceived(taskGroup.summaryTask?.id ?: "")

    // Summary reward neither claimable nor claimed: show the task list, otherwise the completed summary card
    if (taskGroup.summaryTask?.canReward != true && !isReceived) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(Modifier.background(colorECF5F1.copy(alpha = 0.02f)))
        ) {
            // The group title and its spacing appear only in portrait.
            if (!CommonUtil.isLandscape()) {
                VerticalSpace(8.dp)
                Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                    Image(
                        painter = painterResource(R.mipmap.mine_bg_task_group_title),
                        contentDescription = "",
                        modifier = Modifier
                            .width(83.dp)
                            .height(12.dp)
                            .align(Alignment.BottomStart)
                    )
                    Text(
                        text = taskGroup.groupName ?: "",
                        modifier = Modifier.padding(start = 15.dp),
                        fontSize = 16.sp,
                        style = TextStyle(
                            brush = Brush.horizontalGradient(listOf(colorB3FFA7, color4CAC84))
                        )
                    )
                }
                VerticalSpace(18.dp)
            }
            taskGroup.tasks?.forEachIndexed { index, task ->
                if (index != 0 || CommonUtil.isLandscape()) {
                    VerticalSpace(9.dp)
                }
                TaskItem(task, onReceiveReward)
                VerticalSpace(8.dp)
                // Compares against the list size, with a missing list counted as 0.
                if (index < (taskGroup.tasks?.size ?: 0)) {
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .clip(RoundedCornerShape(1.dp)),
                        thickness = 1.dp,
                        color = colorAEAEAE.copy(alpha = 0.1f)
                    )
                }
            }
            // When the group has a summary task, its pending item follows the task list.
            taskGroup.summaryTask?.let {
                PendingSummaryTaskItem(it)
            }
        }
    } else {
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .graphicsLayer(alpha = alpha)
                .paint(
                    painter = painterResource(R.mipmap.mine_bg_task_summary_complete),
                    contentScale = ContentScale.FillBounds
                )
                .padding(start = 15.dp, top = 10.dp, end = 9.dp, bottom = 10.dp)
        ) {
            Column {
                Text(
                    text = taskGroup.summaryTask?.completedDesc ?: "",
                    color = Color.White,
                    fontSize = 16.sp
                )
                VerticalSpace(9.dp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) lets the rewards wrap onto more lines while the 70dp button keeps
                    // its width.
                    FlowRow(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        taskGroup.summaryTask?.rewards?.forEach { reward ->
                            Row(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                ShIcon(
                                    painterResource(
                                        when (reward.type) {
                                            // Unknown reward types fall back to the gold coin
                                            // icon.
                                            TaskRewardType.GOLD_COIN.type -> com.sh.bridge.R.mipmap.ic_gold_coin
                                            TaskRewardType.RX_COIN.type -> com.sh.bridge.R.mipmap.ic_rx_coin
                                            TaskRewardType.INTEGRAL.type -> com.sh.bridge.R.mipmap.ic_common_coin
                                            TaskRewardType.VIP.type -> R.mipmap.mine_icon_task_vip
                                            else -> com.sh.bridge.R.mipmap.ic_gold_coin
                                        }
                                    ),
                                    Modifier.size(15.dp)
                                )
                                HorizontalSpace(4.dp)
                                // VIP rewards show count and unit, for example count 7 with unit
                                // "天" reads "  VIP会员（7天）". Other rewards show only the count.
                                Text(
                                    text = if (reward.type == TaskRewardType.VIP.type) {
                                        "  VIP会员（${reward.count}${reward.unitName}）"
                                    } else {
                                        reward.count.toString()
                                    },
                                    color = Color.White,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                    // The label asks groupIsReceived again, while the disabled state uses
                    // isReceived from the top of the function.
                    HorizontalGradientButton(
                        text = if (groupIsReceived(taskGroup.summaryTask?.id ?: "")) "已领取" else "领取",
                        modifier = Modifier
                            .width(70.dp)
                            .height(24.dp),
                        startColor = commonBtnStart,
                        endColor = commonBtnEnd,
                        colorDisable = ZjmsPlatformTheme.colors.buttonDisableColor,
                        colorDisableText = ZjmsPlatformTheme.colors.textDisableColor,
                        fontSize = 14.sp,
                        corner = 12.dp,
                        disable = isReceived,
                        onClick = remember(onReceiveReward, taskGroup) {
                            { onReceiveReward(taskGroup.summaryTask?.id ?: "", true) }
                        }
                    )
                }
            }
        }
    }
}

package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.command.CommandAction
import com.sh.bridge.consts.TaskRewardType
import com.sh.bridge.consts.TaskStatus
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalGradientStrokeButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color04BBFF
import com.sh.bridge.ui.theme.color414141
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.colorFFBB41
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.Task
import com.sh.core.utils.DateTimeFormatUtils

// Renders a single task row: its icon, name, subtitle, rewards, countdown and the
// action button with the progress text.
@Composable
private fun TaskItem(task: Task, onReceiveReward: (String, Boolean) -> Unit) {
    // Read here because CompositionLocals can only be read during composition, not inside the
    // click lambdas that use the context.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ShImage(FileUrlUtil.joinUrl(task.icon), modifier = Modifier.size(33.dp))
        HorizontalSpace(8.dp)
        // The weight lets this column take the leftover width, so the countdown and the 70dp
        // button keep their size.
        Column(modifier = Modifier.weight(1F)) {
            // The name shrinks from 14sp to 12sp when a subtitle is shown beneath it.
            Text(
                text = task.name ?: "",
                color = Color.White,
                fontSize = if (task.subTitle.isNullOrEmpty()) 14.sp else 12.sp
            )
            VerticalSpace(4.dp)
            if (!task.subTitle.isNullOrEmpty()) {
                Text(text = task.subTitle ?: "", color = color04BBFF, fontSize = 10.sp)
            }
            // This spacer is added even without a subtitle, so the name and rewards are then 8dp
            // apart.
            VerticalSpace(4.dp)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                task.rewards?.forEach { reward ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Prop rewards load their own remote icon, clipped to a circle; other
                        // types use a bundled image, and unknown types fall back to the gold coin.
                        if (reward.type == TaskRewardType.MAP_PROP.type || reward.type == TaskRewardType.PLATFORM_PROP.type) {
                            ShImage(
                                FileUrlUtil.joinUrl(reward.icon),
                                modifier = Modifier
                                    .size(16.dp)
                                    .clip(RoundedCornerShape(50))
                            )
                        } else {
                            ShIcon(
                                painter = painterResource(
                                    id = when (reward.type) {
                                        TaskRewardType.GOLD_COIN.type -> com.sh.bridge.R.mipmap.ic_gold_coin
                                        TaskRewardType.RX_COIN.type -> com.sh.bridge.R.mipmap.ic_rx_coin
                                        TaskRewardType.INTEGRAL.type -> com.sh.bridge.R.mipmap.ic_common_coin
                                        TaskRewardType.VIP.type -> com.sh.bridge.R.mipmap.icon_vip
                                        else -> com.sh.bridge.R.mipmap.ic_gold_coin
                                    }
                                ),
                                modifier = Modifier.size(16.dp),
                            )
                        }
                        HorizontalSpace(3.dp)
                        // For example, count 5 with unitName null renders "+5".
                        Text(
                            text = "+${reward.count}${reward.unitName ?: ""}",
                            color = colorFFBB41,
                            fontSize = 10.sp
                        )
                    }
                }
            }
        }
        (task.remainTime ?: 0L).let {
            // A null remainTime counts as 0, so the countdown shows only while time remains.
            if (it > 0) {
                Text(
                    text = "${DateTimeFormatUtils.formatCountdownWithTask(it)}后结束",
                    modifier = Modifier
                        .align(Alignment.Bottom)
                        .padding(bottom = 2.dp),
                    color = colorFE6256,
                    fontSize = 10.sp
                )
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Only COMPLETE gets the claim button and only REWARDED the no-op button; every other
            // status, including null, falls through to the go-to-task button.
            if (task.status == TaskStatus.COMPLETE.status) {
                // A null taskNumber is passed on as an empty string, so the callback always
                // receives a non-null id.
                HorizontalGradientButton(
                    "领奖励",
                    modifier = Modifier.size(width = 70.dp, height = 24.dp),
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    fontSize = 14.sp,
                    radius = 12.dp,
                    onClick = { onReceiveReward(task.taskNumber ?: "", task.shareRewardFlag) }
                )
            } else if (task.status == TaskStatus.REWARDED.status) {
                AppButton(
                    "已完成",
                    modifier = Modifier.size(width = 70.dp, height = 24.dp),
                    backgroundColor = color414141,
                    textColor = ZjmsPlatformTheme.colors.textDisableColor,
                    fontSize = 14.sp,
                    radius = 12.dp,
                    onClick = { }
                )
            } else {
                HorizontalGradientStrokeButton(
                    modifier = Modifier.size(width = 70.dp, height = 24.dp),
                    text = "去完成",
                    fontSize = 14.sp,
                    textColor = color49A972,
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    borderWidth = 1.dp,
                    radius = 12.dp,
                    onClick = {
                        task.doTaskTargetCommand?.let {
                            // When doTaskTargetCommand is null the button does nothing.
                            CommandAction.start(context, it)
                        }
                    }
                )
            }

            VerticalSpace(4.dp)
            // For example, currentProgress 3 and targetProgress 10 render "(3/10)" with only the 3
            // in red; null values show as 0.
            Text(
                text = buildAnnotatedString {
                    append("(")
                    withStyle(style = SpanStyle(color = colorFE6256)) {
                        append("${task.currentProgress ?: 0}")
                    }
                    append("/${task.targetProgress ?: 0})")
                }, color = color777777, fontSize = 12.sp
            )
        }
    }
}

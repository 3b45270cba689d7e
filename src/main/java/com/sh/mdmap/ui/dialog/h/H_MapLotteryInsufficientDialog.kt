/*
 * Shows a fixed-width panel telling the user a balance is too low to join a lottery, with wording
 * switched between coins and map integral by the single isCoin flag. The title, description and
 * link prefix are picked from that flag first, then stacked in a column with an optional task
 * link, a divider and a full-width confirm row. The panel's own dismiss and the confirm row both
 * call onDismiss, so callers handle one close path.
 */
package com.sh.mdmap.ui.dialog.h

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.color4AA972
import com.sh.bridge.ui.theme.color777777

/**
 * Map Lottery insufficient balance dialog.
 *
 * @param isCoin      true = coin shortfall, false = map-integral shortfall.
 * @param hasTask     whether a "go do task" link should be shown when [isCoin] is false.
 * @param onGoTask    invoked when the user taps the "去做任务赚取…" link.
 * @param onDismiss   dismiss callback (also used for the 确定 button).
 */
@Composable
fun H_MapLotteryInsufficientDialog(
    isCoin: Boolean,
    hasTask: Boolean = true,
    onGoTask: () -> Unit,
    onDismiss: () -> Unit,
) {
    val coinText = if (isCoin) "金币" else "地图积分"
    val descText = if (isCoin) {
        "您当前金币余额不足，无法参与抽奖。\n完成平台日常任务即可快速赚取金币哦~"
    } else {
        "您当前地图积分不足，无法参与抽奖。\n完成地图任务即可快速换取积分哦~"
    }
    // In the integral case the title uses the longer coinText wording, while the link uses this
    // shorter prefix.
    val goTaskTextPrefix = if (isCoin) "金币" else "积分"

    // The dialog is drawn without a title, so the first Text below acts as the heading.
    H_BasePanelDialog(showTitle = false, panelWidth = 308.dp, onDismiss = { onDismiss() }) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            VerticalSpace(19.dp)
            Text(
                text = "${coinText}不足",
                color = Color.White,
                fontSize = 18.sp,
            )

            VerticalSpace(22.dp)
            Text(
                text = descText,
                color = color777777,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp,
            )

            // hasTask is only checked for integral shortfalls: with isCoin = true the link shows
            // even when hasTask is false, while isCoin = false and hasTask = false hides it and
            // its 28.dp spacer.
            if (isCoin || hasTask) {
                VerticalSpace(28.dp)
                Text(
                    text = "去做任务赚取${goTaskTextPrefix}>",
                    color = color4AA972,
                    fontSize = 16.sp,
                    modifier = Modifier.shSingleNoRippleClickable {
                        onGoTask()
                    }
                )
            }

            VerticalSpace(21.dp)
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = Color(0xFF454545),
            )
            // The click handler sits on the whole 48.dp row, not just the label, so a tap anywhere
            // across the panel's width dismisses.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .shSingleNoRippleClickable {
                        onDismiss()
                    }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "确定",
                    color = color4AA972,
                    fontSize = 16.sp,
                )
            }
        }
    }
}

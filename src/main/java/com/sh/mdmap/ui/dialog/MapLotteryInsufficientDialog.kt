/*
 * Shows a centered modal telling the user that their coin or map-point balance is too low to enter
 * a lottery draw. The isCoin flag picks the currency wording throughout, and hasTask decides
 * whether a green link to the tasks appears. Both the link and the bottom confirm row report back
 * only through the onGoTask and onDismiss callbacks. Back-press and outside-tap dismissal are
 * switched on through the dialog properties.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color4AA972
import com.sh.bridge.ui.theme.color777777

@Composable
fun MapLotteryInsufficientDialog(
    isCoin: Boolean,
    hasTask: Boolean = true,
    onGoTask: () -> Unit,
    onDismiss: () -> Unit
) {
    // The title feeds the heading "${title}不足". For example, isCoin = false gives "地图积分不足", while
    // isCoin = true gives "金币不足".
    val title = if (isCoin) "金币" else "地图积分"
    val subTitle = if (isCoin) "您当前金币余额不足，无法参与抽奖。\n完成平台日常任务即可快速赚取金币哦~"
                         else "您当前地图积分不足，无法参与抽奖。\n完成地图任务即可快速换取积分哦~"
    AnyPopDialog(properties = AnyPopDialogProperties(
                              dismissOnBackPress = true,
                              dismissOnClickOutside = true,
                              direction = DirectionState.CENTER,
                              isAppearanceLightNavigationBars = false,
                              centerBySelfDefined = true
                          ),
                          onDismiss = { onDismiss() }) {
        // The padding comes before the clip, so the card is inset 28dp from the dialog edges. The
        // clip and the background share the same 7dp shape, which keeps the dark fill and the
        // content inside the same rounded corners.
        Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(Color(0xFF303030), RoundedCornerShape(7.dp)),
                      verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                       ) {
            VerticalSpace(28.dp)
            Text(
                text     = "${title}不足",
                fontSize = 18.sp,
                color    = Color.White
            )
            VerticalSpace(20.dp)
            Text(
                text       = subTitle,
                fontSize   = 16.sp,
                color      = color777777,
                lineHeight = 26.sp,
                textAlign  = TextAlign.Center,
            )
            // In the coin case the link always shows, whatever hasTask is. For map points it shows
            // only when hasTask is true, which is the default. With isCoin = false and hasTask =
            // false, the link and its 27dp spacer are both dropped, leaving only the 25dp gap
            // before the divider.
            if (isCoin || hasTask) {
                VerticalSpace(27.dp)
                Text(
                    text = "去做任务赚取${if (isCoin) "金币" else "积分"}>",
                    fontSize = 15.sp,
                    color = color4AA972,
                    modifier = Modifier.shSingleNoRippleClickable { onGoTask() }
                )
            }
            VerticalSpace(25.dp)
            HorizontalDivider(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = Color(0xFF454545)
            )
            // The click handler sits on the whole 48dp full-width row, not just on the text. So a
            // tap anywhere in the strip below the divider calls onDismiss.
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .shSingleNoRippleClickable { onDismiss() },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "确定",
                    fontSize = 16.sp,
                    color = color4AA972,
                )
            }
        }
    }
}

/*
 * Shows a centred card after a successful sign-in: a title, the reward line and a single confirm
 * row. AnyPopDialog owns the window and applies the back-press and outside-tap rules. The card
 * itself only lays out content and forwards the confirm tap to the same onDismiss, so this code
 * never hides the dialog by itself.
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

/**
 * 签到成功弹窗：展示本次签到获得的奖励（如 "金币+5个 , 头像框+永久"）。
 * Back press, an outside tap and the confirm row all dismiss through onDismiss.
 */
@Composable
fun MapSignSuccessDialog(reward: String, onDismiss: () -> Unit) {
    // Neither this composable nor the card holds any state, so showing the dialog again with a new
    // reward only needs a new argument.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            direction = DirectionState.CENTER,
            isAppearanceLightNavigationBars = false,
            centerBySelfDefined = true
        ),
        onDismiss = { onDismiss() }) {
        // Padding comes before clip and background, so the 28dp side inset stays transparent and
        // only the inner card is rounded and filled. The background repeats the 7dp shape, so its
        // corners match the clip.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(Color(0xFF303030), RoundedCornerShape(7.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            VerticalSpace(28.dp)
            Text(text = "签到成功", fontSize = 18.sp, color = Color.White)
            VerticalSpace(20.dp)
            // An empty reward still shows the line, so the dialog keeps its height.
            Text(
                text = "恭喜获得：$reward",
                fontSize = 16.sp,
                color = color777777,
                lineHeight = 26.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 20.dp)
            )
            VerticalSpace(25.dp)
            // A full-width 1dp line separates the message from the confirm row, with no side
            // inset, unlike the text above it.
            HorizontalDivider(Modifier.fillMaxWidth().height(1.dp), color = Color(0xFF454545))
            // The whole 48dp-high row is the touch target, not only the label, and a tap calls the
            // same onDismiss as back and outside taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .shSingleNoRippleClickable { onDismiss() },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "确定", fontSize = 16.sp, color = color4AA972)
            }
        }
    }
}

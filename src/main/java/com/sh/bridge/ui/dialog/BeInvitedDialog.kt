/*
 * Renders a fixed-size, centered invitation popup for a BeInvitedBean, showing the inviter, a
 * prompt, an image and a name above reject and accept buttons. It wraps an AnyPopDialog whose
 * isActiveClose input follows a local closeRequested flag, and onDismiss is passed straight to it.
 * Rejecting only flips that flag, while accepting forwards the same bean to onAccept.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.R
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.BeInvitedBean

@Composable
fun BeInvitedDialog(info: BeInvitedBean, onAccept: (BeInvitedBean) -> Unit, onDismiss: () -> Unit) {

    // Remembered so a reject tap survives recomposition; it starts false each time the dialog
    // enters composition and nothing here sets it back to false.
    var closeRequested by remember { mutableStateOf(false) }

    AnyPopDialog(
        isActiveClose = closeRequested,
        properties = AnyPopDialogProperties(direction = DirectionState.CENTER),
        onDismiss = onDismiss
    ) {

        // FillBounds stretches the background to exactly 308 by 318 dp, so any aspect mismatch
        // distorts the image instead of cropping it.
        Box(modifier = Modifier
            .width(308.dp)
            .height(318.dp)
            .paint(
                painterResource(R.mipmap.bg_game_common_dialog),
                contentScale = ContentScale.FillBounds
            )
        ) {
            // The column fills the box and stacks from the top; the buttons are drawn separately
            // in the box, aligned to its bottom, so they stay pinned there whatever the text
            // heights are.
            Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {

                VerticalSpace(38.dp)

                Text(text = info.inviterName.toString(), color = Color.White, fontSize = 14.sp)

                VerticalSpace(16.dp)

                Text(text = "邀请你一起玩游戏", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)

                VerticalSpace(13.dp)

                // The image URL is built from advertiseImg by FileUrlUtil.joinUrl and clipped to a
                // 64dp square with rounded corners.
                ShImage(
                    FileUrlUtil.joinUrl(info.advertiseImg),
                    modifier = Modifier
                        .size(64.dp)
                        .clip(RoundedCornerShape(7.dp))
                )

                VerticalSpace(17.dp)

                Text(text = info.name ?: "", color = Color.White, fontSize = 16.sp)

                VerticalSpace(40.dp)
            }

            // Modifier order matters here: the bottom padding is applied before the width fill and
            // the side padding after it, so the two weighted buttons share 308 − 74 = 234 dp, and
            // after the 23dp gap each is 105.5 dp wide.
            Row(
                modifier = Modifier
                    .padding(bottom = 22.dp)
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 37.dp),
                horizontalArrangement = Arrangement.spacedBy(23.dp),
                verticalAlignment = Alignment.Top
            ) {

                StrokeButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(37.dp),
                    text = "拒绝",
                    fontSize = 20.sp,
                    strokeColor = color49A972,
                    textColor = color49A972,
                    cornerRadius = 19.dp
                ) {
                    // Reject does not call onDismiss itself; it asks AnyPopDialog to close through
                    // isActiveClose, and AnyPopDialog holds onDismiss.
                    closeRequested = true
                }

                HorizontalGradientButton(

                    modifier = Modifier
                        .weight(1f)
                        .height(37.dp),
                    text = "接受",
                    textColor = Color.White,
                    fontSize = 20.sp,
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    cornerRadius = 19.dp
                ) {
                    // Accept leaves closeRequested unchanged, so closing after acceptance is left
                    // to whatever onAccept does.
                    onAccept(info)
                }

            }

        }

    }

}

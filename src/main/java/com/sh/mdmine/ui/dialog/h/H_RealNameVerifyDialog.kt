/*
 * Shows a read-only notice that real-name verification is complete, with the caller's name and ID
 * number inside H_BasePanelDialog and its title turned off. It holds no state: realName and idCard
 * are shown exactly as passed, so empty strings leave only the labels. Both the base dialog's
 * dismiss path and the Close button call the same onDismiss, and nothing here hides the dialog
 * itself, so the caller must do that in onDismiss.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.mdmine.R

@Composable
fun H_RealNameVerifyDialog(realName:String,idCard:String,onDismiss: () -> Unit) {
    H_BasePanelDialog(
        showTitle = false,
        onDismiss = { onDismiss() },
    ) {
        // Start alignment applies only to children without their own align: the icon and heading
        // override it with CenterHorizontally, while the info lines fill the width and centre
        // their text.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(14.dp)
            Image(
                painter = painterResource(id = R.mipmap.mine_ic_complete),
                contentDescription = null,
                modifier = Modifier
                    .size(61.dp)
                    .align(Alignment.CenterHorizontally)
            )
            VerticalSpace(16.dp)
            // Green heading reading "Real-name verification completed".
            Text(
                text = "实名认证已完成",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = color49A972,
                fontSize = 15.sp
            )
            VerticalSpace(9.dp)
            // "Real name:" followed by realName unchanged; long values wrap within the 17.dp side
            // padding.
            Text(
                text = "真实姓名：$realName",
                modifier = Modifier.fillMaxWidth(),
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            VerticalSpace(11.dp)
            Text(
                text = "身份证号：$idCard",
                modifier = Modifier.fillMaxWidth(),
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            VerticalSpace(11.dp)
            // Hint asking users whose details are wrong to appeal via customer service at the top
            // right; no such control exists in this function.
            Text(
                text = "若非本人实名信息，请点击右上角客服进行申诉",
                modifier = Modifier.fillMaxWidth(),
                color = ZjmsPlatformTheme.colors.textHint,
                fontSize = 11.sp,
                textAlign = TextAlign.Center
            )
            VerticalSpace(24.dp)
            //底部按钮
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // A 29.dp-high button with a 14.dp radius gives almost fully round ends; equal
                // start and end colours give a flat grey fill.
                HorizontalButton(
                    text = "关闭",
                    modifier = Modifier
                        .width(100.dp)
                        .height(29.dp),
                    bgStartColor = colorAEAEAE,
                    bgEndColor = colorAEAEAE,
                    disableColor = color777777,
                    fontSize = 12.sp,
                    cornerRadius = 14.dp,
                    onClick = { onDismiss() }
                )
            }
            VerticalSpace(27.dp)
        }
    }
}

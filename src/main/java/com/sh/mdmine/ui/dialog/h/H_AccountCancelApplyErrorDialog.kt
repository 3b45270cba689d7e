/*
 * Shows a failure notice inside H_BasePanelDialog, with a fixed heading, the caller's message and
 * one gradient confirm button. The panel's own dismiss and the button both call onDismiss, so the
 * caller decides when the dialog goes away, and the dialog keeps no state of its own.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart

/**
 * 账号注销申请失败弹窗（h）
 */
@Composable
fun H_AccountCancelApplyErrorDialog(
    message: String,
    onDismiss: () -> Unit,
) {
    // showTitle is false, and the heading is drawn as the first Text in the body.
    H_BasePanelDialog(
        showTitle = false,
        onDismiss = { onDismiss() },
    ) {
        // The 17.dp horizontal padding insets all content, and each Text fills the width to centre
        // its own text.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(24.dp)
            Text(
                text = "申请失败",
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            VerticalSpace(12.dp)

            // No maxLines is set, so a long message wraps onto as many lines as it needs.
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFFAEAEAE),
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
            )
            VerticalSpace(24.dp)

            // The Center arrangement keeps the fixed 80 by 29 dp button centred across the full
            // width.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center
            ) {
                // The button calls the same onDismiss as the panel, so both ways of closing look
                // the same to the caller.
                HorizontalButton(
                    contentText = "确定",
                    modifier = Modifier
                        .width(80.dp)
                        .height(29.dp),
                    contentTextColor = Color.White,
                    contentTextFontSize = 12.sp,
                    cornerRadius = 14.dp,
                    gradientStartColor = commonBtnStart,
                    gradientEndColor = commonBtnEnd,
                    onClick = { onDismiss() }
                )
            }
            // This 27.dp spacer closes the panel below the button.
            VerticalSpace(27.dp)
        }
    }
}

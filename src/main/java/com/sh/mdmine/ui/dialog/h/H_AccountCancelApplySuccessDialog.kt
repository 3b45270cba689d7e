/*
 * Shows a panel dialog with no title, confirming that an account cancellation request was
 * submitted, with a centered white message above one outlined close button. The close button and
 * the dismiss hook passed to H_BasePanelDialog both call the same onDismiss, so the caller decides
 * when the dialog goes away.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.color49A972

/**
 * Holds no visibility state of its own, so the caller must stop composing it from onDismiss for
 * the dialog to close.
 */
@Composable
fun H_AccountCancelApplySuccessDialog(
    onDismiss: () -> Unit
) {
    H_BasePanelDialog(
        showTitle = false,
        onDismiss = { onDismiss() }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(50.dp)

            // Filling the width lets TextAlign.Center center the message inside the 17dp-padded
            // column, even though the column aligns children to the start.
            Text(
                text = "已提交注销申请",
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )

            VerticalSpace(23.dp)

            // A full-width Row with Arrangement.Center centers the fixed-size button, which
            // Alignment.Start on the column would otherwise push to the left.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // A corner radius of 14dp is just under half the 29dp height, so the button's ends
                // are almost fully rounded.
                StrokeButton(
                    modifier = Modifier.size(100.dp, 29.dp),
                    text = "关闭",
                    fontSize = 12.sp,
                    borderColor = color49A972,
                    contentColor = color49A972,
                    strokeWidth = 1.dp,
                    cornerRadius = 14.dp,
                    onClick = { onDismiss() }
                )
            }

            // The fixed gaps add up to 50 + 23 + 27 = 100dp of vertical space around the text and
            // the button.
            VerticalSpace(27.dp)
        }
    }
}

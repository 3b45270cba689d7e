/*
 * Shows a 262dp-wide panel dialog that asks the user to confirm an account cancellation request.
 * The panel holds a warning icon, a close icon, a title, a two-point notice and one red confirm
 * button. It wraps its content in H_BasePanelDialog with the base title hidden. The confirm button
 * calls only onConfirm and never onDismiss, so the caller decides whether the dialog goes away
 * after confirming.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.getColorAEAEAE
import com.sh.bridge.ui.theme.getColorC8A35C
import com.sh.bridge.ui.theme.getColorFE6256

/**
 * 账号注销——————申请注销弹框
 */
@Composable
fun H_AccountCancelDialog(
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit
) {
    // onDismiss is handed to the base dialog here and is also called by the close icon below, so
    // both routes reach the same caller callback.
    H_BasePanelDialog(showTitle = false, panelWidth = 262.dp, onDismiss = { onDismiss() }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(13.dp)

            // Both images set their own alignment, so the TopStart default is overridden. The
            // warning icon stays centred across the full width while the close icon sits in the
            // top-right corner of the same box without pushing the icon off centre.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painterResource(R.mipmap.ic_wraning), contentDescription = null,
                    modifier = Modifier
                        .size(61.dp)
                        .align(Alignment.Center)
                )

                Image(
                    painterResource(R.mipmap.icon_base_panel_close), contentDescription = null,
                    modifier = Modifier
                        .height(11.dp)
                        .width(11.dp)
                        .align(Alignment.TopEnd)
                        .shSingleNoRippleClickable {
                            // Closing here only dismisses the dialog; onConfirm is not called.
                            onDismiss()
                        }
                )
            }

            VerticalSpace(16.dp)

            Text(
                text = "申请注销",
                modifier = Modifier.fillMaxWidth(),
                color = getColorC8A35C(),
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )

            VerticalSpace(8.dp)

            // The two numbered notice lines are joined with a line break. The first says there is
            // a 7-day period in which logging in again withdraws the request. The second says that
            // a completed cancellation cannot be undone.
            Text(
                text = "1.确认注销后，将有7天的反悔期，期内重新登录将白动解除注销申请;\n" + "2.账号成功完成注销后，将无法再恢复，请谨慎操作!",
                modifier = Modifier.fillMaxWidth(),
                color = getColorAEAEAE(),
                fontSize = 11.sp
            )

            VerticalSpace(15.dp)

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The start, end and disabled background colours are all given the same red value.
                HorizontalButton(
                    text = "确认注销",
                    modifier = Modifier
                        .width(100.dp)
                        .height(29.dp),
                    radius = 14.dp,
                    bgStartColor = getColorFE6256(), bgEndColor = getColorFE6256(),
                    disabledColor = getColorFE6256(),
                    textColor = Color.White,
                    textSize = 12.sp,
                ) {
                    // onConfirm defaults to an empty lambda, so without a caller-supplied handler
                    // a tap here does nothing.
                    onConfirm()
                }
            }

            // This bottom gap ends the column. No height is set in this function, so the column's
            // height comes from its content and these spacers.
            VerticalSpace(27.dp)
        }
    }
}

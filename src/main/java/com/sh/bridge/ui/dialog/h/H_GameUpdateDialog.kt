/*
 * Shows a fixed-size modal prompt announcing an update, with a scrollable log and two buttons that
 * report the user's choice through the onUpdateClick and onDismiss callbacks. Back press and
 * outside taps are turned off on the base dialog, so the user acts through the two buttons, and
 * the caller keeps the state that decides whether the dialog stays on screen.
 */
package com.sh.bridge.ui.dialog.h

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart

@Composable
fun H_GameUpdateDialog(
    updateLog: String?,
    onUpdateClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The box is fixed at 325 by 207 dp, so the content cannot grow with a long log; the weighted
    // log text below absorbs the height variation.
    H_BaseDialog(
        modifier = Modifier.size(325.dp, 207.dp),
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        onDismiss = { onDismiss() }) {
        Column(
            Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(h = 25.dp)
            Text(
                text = "检测到新版本",
                fontSize = 16.sp,
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
            VerticalSpace(20.dp)
            Text(
                text = "游戏引擎更新内容：",
                modifier = Modifier
                    .padding(horizontal = 27.dp)
                    .fillMaxWidth(),
                fontSize = 8.sp,
                color = Color.White,
            )
            // Because of weight(1f), this text gets whatever height remains after the spacers, the
            // two title lines and the button row. verticalScroll then lets a long log scroll
            // inside that space instead of pushing the buttons out of the box. A null updateLog
            // shows as empty text.
            Text(
                modifier = Modifier
                    .padding(start = 27.dp, top = 0.dp, end = 27.dp, bottom = 20.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                fontSize = 8.sp,
                color = Color.White,
                text = updateLog ?: "")
            // Two 100 dp buttons plus the 27 dp gap take 227 dp, which the column centers within
            // the 325 dp width.
            Row {
                // This button calls the same onDismiss that is handed to the base dialog.
                StrokeButton(
                    modifier = Modifier.size(100.dp, 29.dp),
                    text = "退出",
                    fontSize = 12.sp,
                    textColor = color49A972,
                    borderColor = color49A972,
                    borderWidth = 1.dp,
                    cornerRadius = 7.dp,
                    onClick = { onDismiss() }
                )
                HorizontalSpace(w = 27.dp)
                HorizontalButton(
                    text = "更新",
                    onClick = { onUpdateClick() },
                    modifier = Modifier.size(100.dp, 29.dp),
                    cornerRadius = 7.dp,
                    fontSize = 12.sp,
                    textColor = Color.White,
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                )
            }
            // This spacer keeps the buttons 22 dp above the bottom edge, since the weighted log
            // fills the space above them.
            VerticalSpace(h = 22.dp)
        }
    }
}

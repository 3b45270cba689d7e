/*
 * Shows a centered modal with a title, the progress as a percentage and a cancel button, worded
 * for an update or a download depending on isUpdate. The caller supplies progress and recomposes
 * with new values, since the dialog does no loading itself. The button only sets a local flag,
 * which AnyPopDialog receives as isActiveClose. onCancel is passed as onDismiss instead of being
 * called directly.
 */
package com.sh.mwgame.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.black70
import com.sh.bridge.ui.theme.colorBFBFBF
import com.sh.bridge.ui.theme.color040409

/**
 * @Description 地图下载弹框
 */
@Composable
fun DownloadingDialog(isUpdate: Boolean = false, progress: Int, onCancel: () -> Unit) {
    // The flag is remembered so a close request survives the recompositions caused by progress
    // updates. It is never reset to false here.
    val closeRequested = remember { mutableStateOf(false) }
    // Outside taps and back presses are disabled, so the cancel button is the only way for the
    // user to dismiss the dialog.
    AnyPopDialog(
        isActiveClose = closeRequested.value,
        properties = AnyPopDialogProperties(
            isClickOutsideDismiss = false,
            isBackPressedDismiss = false,
            direction = DirectionState.CENTER,
        ),
        onDismiss = onCancel,
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(size = 8.dp))
                .background(black70)
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The update wording is used when isUpdate is true. Otherwise the text is built around
            // CommonConfig.LOAD_TEXT, and the button label on the cancel button follows the same
            // rule.
            val title = if (isUpdate) "地图更新中" else "地图${CommonConfig.LOAD_TEXT}中"
            Text(
                text = title,
                color = Color.White,
                fontSize = 15.sp
            )
            VerticalSpace(10.dp)
            // progress is shown as given with a percent sign, so 42 shows as "42%", and it is not
            // clamped to 0..100.
            Text(
                text = "$progress%",
                color = Color.White,
                fontSize = 15.sp
            )
            VerticalSpace(10.dp)
            val text = if (isUpdate) "取消更新" else "取消${CommonConfig.LOAD_TEXT}"
            // Clicking hands the close to AnyPopDialog through closeRequested instead of calling
            // onCancel itself.
            AppButton(
                text = text,
                modifier = Modifier
                    .width(120.dp)
                    .height(30.dp),
                fontSize = 14.sp,
                containerColor = colorBFBFBF,
                textColor = color040409,
                onClick = {
                    closeRequested.value = true
                }
            )
        }
    }
}

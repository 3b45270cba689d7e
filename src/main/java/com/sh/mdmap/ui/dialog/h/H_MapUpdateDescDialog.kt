/*
 * Shows the map update notes in a landscape panel 360dp wide: a 12dp gap, the version, time and
 * log content from MapUpdateDescContent, a 16dp gap, a 1dp divider and a confirm row. Closing the
 * panel and tapping the row both end in the caller's onDismiss, so the caller owns the flag that
 * keeps this dialog on screen.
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.color4AA972
import com.sh.mdmap.ui.dialog.MapUpdateDescContent

/**
 * 横屏地图更新说明弹窗，内容与竖屏相同，放在横屏面板中。
 */
@Composable
fun H_MapUpdateDescDialog(
    versionNum: String,
    versionUpdatedTime: Long,
    updateLog: String,
    onDismiss: () -> Unit,
) {
    // The title and width are fixed here, and the panel's own dismiss is forwarded to the same
    // onDismiss as the confirm row.
    H_BasePanelDialog(title = "更新说明", panelWidth = 360.dp, onDismiss = { onDismiss() }) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            VerticalSpace(12.dp)
            MapUpdateDescContent(versionNum, versionUpdatedTime, updateLog)
            VerticalSpace(16.dp)
            HorizontalDivider(Modifier.fillMaxWidth().height(1.dp), color = Color(0xFF454545))
            // The whole 44dp full-width row takes the tap, not just the 确定 text, and it draws no
            // ripple; the text is centred in both directions.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .shSingleNoRippleClickable { onDismiss() },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "确定", fontSize = 16.sp, color = color4AA972)
            }
        }
    }
}

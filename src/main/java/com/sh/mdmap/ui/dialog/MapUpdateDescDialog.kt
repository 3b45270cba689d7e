/*
 * Shows the map's update notes in the same centred card layout as the sign-in dialog: a title, a
 * version line, the log and one confirm row. The dialog part only frames and dismisses. What is
 * shown comes from MapUpdateDescContent, which turns the raw version time and log into text, so
 * another dialog that calls it shows the same version line and log. All dismissal ends in the
 * caller's onDismiss, which decides whether the dialog leaves composition.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color4AA972
import com.sh.bridge.ui.theme.color777777
import com.sh.core.utils.DateTimeFormatUtils

/**
 * 地图更新说明弹窗：版本号、版本更新时间（yyyy-MM-dd，0 时不显示）和更新日志。
 * A long log scrolls inside the dialog instead of growing it past 300dp.
 */
@Composable
fun MapUpdateDescDialog(
    versionNum: String,
    versionUpdatedTime: Long,
    updateLog: String,
    onDismiss: () -> Unit
) {
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            direction = DirectionState.CENTER,
            isAppearanceLightNavigationBars = false,
            centerBySelfDefined = true
        ),
        onDismiss = { onDismiss() }) {
        // Padding before clip and background keeps the 28dp side inset transparent and rounds only
        // the card itself.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(Color(0xFF303030), RoundedCornerShape(7.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            VerticalSpace(24.dp)
            Text(text = "更新说明", fontSize = 18.sp, color = Color.White)
            VerticalSpace(12.dp)
            // The content adds its own 20dp side padding inside the card, so its text sits 48dp
            // from each screen edge.
            MapUpdateDescContent(versionNum, versionUpdatedTime, updateLog)
            VerticalSpace(20.dp)
            HorizontalDivider(Modifier.fillMaxWidth().height(1.dp), color = Color(0xFF454545))
            // The whole 48dp row is clickable, and it calls the same onDismiss as the back press
            // and the outside tap.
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

/**
 * Version line and scrollable log, shared by the portrait and landscape update dialogs.
 */
@Composable
fun MapUpdateDescContent(versionNum: String, versionUpdatedTime: Long, updateLog: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        // Only a positive time is formatted. For 0 or a negative value, time is "" and the line
        // keeps its two trailing spaces, for example "版本：1.2.0  ".
        val time = if (versionUpdatedTime > 0) DateTimeFormatUtils.format(versionUpdatedTime) else ""
        Text(text = "版本：$versionNum  $time", fontSize = 13.sp, color = color777777)
        VerticalSpace(10.dp)
        // An empty log shows the placeholder instead. heightIn comes before verticalScroll, so the
        // viewport is capped at 300dp while the text inside is measured at full height. A 500dp
        // log shows 300dp and scrolls the rest, while a short log takes only its own height.
        Text(
            text = updateLog.ifEmpty { "暂无更新说明" },
            fontSize = 14.sp,
            lineHeight = 22.sp,
            color = Color.White,
            modifier = Modifier
                .heightIn(max = 300.dp)
                .verticalScroll(rememberScrollState())
        )
    }
}

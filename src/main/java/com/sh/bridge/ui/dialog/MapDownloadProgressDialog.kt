/*
 * Shows a centered popup that reports one map's download: an optional icon with the map name, a
 * gradient bar driven by a 0–100 progress value, a status line and a cancel button. The caller
 * owns the progress and status and recomposes the dialog with new values. The dialog hands the
 * cancel click to onCancelClick and the popup's dismiss event to onDismiss.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.progress.GradientProgress
import com.sh.bridge.ktx.formatProgress
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color00D084
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorC6F593
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.download.DownloadStatus
import com.sh.core.utils.CommonUtil

/**
 * 地图下载进度 弹窗
 */
@Composable
fun MapDownloadProgressDialog(
    mapIcon: String?,
    mapName: String,
    progress: Float,
    status: DownloadStatus?,
    onCancelClick: () -> Unit = {},
    onPause: () -> Unit = onCancelClick,
    onDismiss: () -> Unit
) {
    // Outside taps and back presses are both disabled, so the cancel button is the only way to
    // leave the dialog from inside it.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnOutSide = false,
            dismissOnBackPress = false,
            direction = DirectionState.CENTER
        ),
        dismissListener = onDismiss
    ) {
        // Landscape uses a fixed 262dp width. Portrait fills the available width minus a 33dp
        // margin on each side.
        Column(
            modifier = (if (CommonUtil.isLandscape()) Modifier.width(262.dp) else Modifier.padding(horizontal = 33.dp).fillMaxWidth())
                .height(IntrinsicSize.Max)
                .clip(RoundedCornerShape(7.dp))
                .background(
                    ZjmsPlatformTheme.colors.cardBackground,
                    shape = RoundedCornerShape(7.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(17.dp)
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The spacer sits in the same branch as the icon. When mapIcon is null or empty,
                // the name therefore starts at the row's edge with no leftover gap.
                if (!mapIcon.isNullOrEmpty()) {
                    ShImage(
                        path = FileUrlUtil.joinUrl(mapIcon),
                        modifier = Modifier
                            .size(43.dp)
                            .clip(RoundedCornerShape(7.dp)),
                    )
                    HorizontalSpace(15.dp)
                }
                Text(
                    text = mapName,
                    color = colorAEAEAE,
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            VerticalSpace(13.dp)
            // Progress arrives as a percentage and is divided by 100 for both the fill and the
            // gradient's last color stop. For example, 40 fills 0.4 of the bar and places
            // color00D084 at 0.4.
            GradientProgress(
                progress = {
                    progress / 100f
                },
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(11.dp),
                backgroundColor = colorAEAEAE,
                color = Brush.horizontalGradient(0f to colorC6F593, progress / 100f to color00D084),
                cornerRadius = 5.dp,
            )
            VerticalSpace(12.dp)
            // Only DOWNLOADING shows the formatted percentage. A null status or any other status
            // shows the waiting text with no number.
            val statusText =
                if (status == DownloadStatus.DOWNLOADING) "地图加载中（${formatProgress(progress)}%）" else "等待中..."
            Text(
                text = statusText,
                color = colorAEAEAE,
                fontSize = 12.sp
            )
            VerticalSpace(10.dp)
            // This repeats the orientation check used for the width above, so the button layout
            // matches the dialog's shape in each orientation.
            if (CommonUtil.isLandscape()) {
                H_DialogBottomButton(
                    null,
                    "取消",
                    {},
                    onCancelClick
                )
            } else {
                // Both variants receive the same arguments: null first, the same label, an empty
                // lambda, and then onCancelClick.
                DialogBottomButton(
                    null,
                    "取消",
                    {},
                    onCancelClick
                )
            }
        }
    }
}

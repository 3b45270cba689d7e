/*
 * Shows a centered modal telling the user that the account is already in a game and that they must
 * get the map before returning to it. The nullable game info fills the map icon and name, and a
 * DownloadMapInfo that drives DownloadBox. DownloadBox's current state picks the button label, and
 * its completion step calls onDownloadComplete. A divider separates the download area from an exit
 * row that calls onExit.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.formatProgress
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.DownloadBox
import com.sh.bridge.ui.component.DownloadNextStepProperties
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.DisconnectedGameInfo
import com.sh.core.download.DownloadStatus

/**
 * A null vs still renders: every field falls back to an empty string, zero or false.
 */
@Composable
fun MapDownloadDialog(
    vs: DisconnectedGameInfo.GameVs?,
    onDownloadComplete: () -> Unit,
    onExit: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The properties turn off back-press and outside-tap dismissal, so the intended ways out are
    // the download flow or the exit row. Any dismiss request is only forwarded to onDismiss.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            direction = DirectionState.CENTER
        ),
        onDismissRequest = {
            onDismiss()
        }
    ) {
        // IntrinsicSize.Max sizes the card to its tallest content. The clip and background share
        // the same 7dp shape, so the children and the fill have matching corners.
        Column(
            modifier = Modifier
                .padding(horizontal = 33.dp)
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .clip(RoundedCornerShape(7.dp))
                .background(
                    color = ZjmsPlatformTheme.colors.cardBackground,
                    shape = RoundedCornerShape(7.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(33.dp)
            Text(
                text = "当前账号正在游戏中",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 16.sp
            )
            VerticalSpace(15.dp)
            Text(
                text = CommonConfig.LOAD_TEXT + "地图后可返回游戏",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 16.sp
            )
            VerticalSpace(22.dp)
            ShImage(
                FileUrlUtil.joinUrl(vs?.mapIcon),
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(7.dp))
            )
            VerticalSpace(16.dp)
            // Falls back to an empty label when vs is null.
            Text(
                text = vs?.mapName ?: "",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 16.sp
            )
            VerticalSpace(14.dp)
            // Each nullable GameVs field maps to a default here: ids, version, name and number
            // become empty strings, a null size becomes 0L, and the test flags are true only when
            // the source is exactly true. hasStopClick is false, and the completion callback is
            // wrapped in DownloadNextStepProperties. The trailing lambda draws the button content
            // from the latest mapInfo, which may be null.
            DownloadBox(
                DownloadMapInfo(
                    mapId = vs?.mapId ?: "",
                    version = vs?.versionNum ?: "",
                    name = vs?.mapName ?: "",
                    icon = FileUrlUtil.joinUrl(vs?.mapIcon),
                    fullPath = FileUrlUtil.joinUrl(vs?.mapZipPath),
                    fullSize = (vs?.size ?: 0).toLong(),
                    mapNo = vs?.mapNo ?: "",
                    isTest = vs?.isTestMap == true,
                    isAuthorTest = vs?.isSelfTestMap == true
                ),
                modifier = Modifier.clip(RoundedCornerShape(18.dp)),
                hasStopClick = false,
                nextStepProperties = DownloadNextStepProperties(onDownloadComplete)
            ) { mapInfo ->
                // Label shown inside the download button
                val buttonText = when (mapInfo?.status) {
                    // This branch only runs when mapInfo is non-null, because a null mapInfo gives
                    // a null status and falls to else. It shows the formatted progress with a
                    // percent sign.
                    DownloadStatus.DOWNLOADING -> "${formatProgress(mapInfo.progress)}%"
                    DownloadStatus.WAIT -> "等待${CommonConfig.LOAD_TEXT}"
                    DownloadStatus.DECOMPRESS -> "解压中"
                    // After success the button offers a return to the game; the completion step
                    // was passed in through DownloadNextStepProperties.
                    DownloadStatus.SUCCESS -> "返回游戏"
                    else -> CommonConfig.LOAD_TEXT
                }
                Text(
                    text = buttonText,
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
            VerticalSpace(22.dp)

            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                color = ZjmsPlatformTheme.colors.line2,
            )

            // A full-width row 50dp tall. A tap anywhere in it calls onExit through
            // shSingleClickable.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .shSingleClickable(
                        onClick = {
                            onExit()
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "退出APP",
                    color = ZjmsPlatformTheme.colors.textHint,
                    fontSize = 16.sp
                )
            }
        }
    }
}

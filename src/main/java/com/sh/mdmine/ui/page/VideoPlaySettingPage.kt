/*
 * Renders a settings page with three choices for when video plays automatically, each a tappable
 * row that sends a ChangeSetting intent to the view model. The check mark is drawn only on the row
 * whose value equals vm.viewStates.status, so the marked row follows whatever state the view model
 * exposes. Opening and closing the page each send a report log intent, and DoneMark draws the
 * check mark on a canvas.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.VideoPlaySetting
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.theme.Color707070
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.VideoPlaySettingIntent
import com.sh.mdmine.viewmodel.VideoPlaySettingViewModel

@Composable
fun VideoPlaySettingPage(
    navHostController: NavHostController,
    vm: VideoPlaySettingViewModel = hiltViewModel()
) {
    // Keying on Unit runs this effect once when the page enters composition, not on every
    // recomposition, so the open event is logged once; onDispose logs the close event when the
    // page leaves composition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("VIDEO_PLAY_SETTING_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("VIDEO_PLAY_SETTING_CLOSE"))
        }
    }
    // The backClickTag is passed as a string so the shared page scaffold can tag the back-button
    // click.
    CommonPageWithEasyTitle(
        navHostController,
        "播放设置",
        backClickTag = "VIDEO_PLAY_SETTING_BACK_CLICK"
    ) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Grey 30dp header strip above the three option rows; it has no click handler.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(30.dp)
                    .background(Color707070)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    "自动播放",
                    fontSize = 12.sp,
                )
            }
            // shClickable comes before padding in the chain, so the tap target spans the full row
            // width, including the 16dp side insets.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .shClickable("VIDEO_PLAY_SETTING_ALL") {
                        // The row does not set its own mark; it only dispatches the intent, and
                        // the mark moves once vm.viewStates.status reports the new value.
                        vm.dispatch(VideoPlaySettingIntent.ChangeSetting(VideoPlaySetting.ALL))
                    }
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    "任何网络",
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 14.sp
                )
                // The row value is compared with the current status by equality, and the mark is
                // aligned to the row's right edge, opposite the left-aligned label.
                if (vm.viewStates.status == VideoPlaySetting.ALL) {
                    DoneMark(Modifier.align(Alignment.CenterEnd))
                }
            }
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .shClickable("VIDEO_PLAY_SETTING_ONLY_WIFI") {
                        // Same pattern as the row above, carrying the ONLY_WIFI value and its own
                        // click tag.
                        vm.dispatch(VideoPlaySettingIntent.ChangeSetting(VideoPlaySetting.ONLY_WIFI))
                    }
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    "仅Wi-Fi",
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 14.sp
                )
                if (vm.viewStates.status == VideoPlaySetting.ONLY_WIFI) {
                    DoneMark(Modifier.align(Alignment.CenterEnd))
                }
            }
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .shClickable("VIDEO_PLAY_SETTING_OFF") {
                        // Same pattern, carrying the OFF value.
                        vm.dispatch(VideoPlaySettingIntent.ChangeSetting(VideoPlaySetting.OFF))
                    }
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    "关闭",
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 14.sp
                )
                if (vm.viewStates.status == VideoPlaySetting.OFF) {
                    DoneMark(Modifier.align(Alignment.CenterEnd))
                }
            }
        }
    }
}

// Check mark drawn as two rounded strokes.
@Composable
private fun DoneMark(
    modifier: Modifier = Modifier,
    color: Color = ZjmsPlatformTheme.colors.textPrimary
) {
    // Any incoming modifier, such as the alignment from the rows, is applied before the fixed 24dp
    // size.
    Canvas(
        modifier = modifier.size(24.dp)
    ) {
        // Converts 2dp to pixels so the stroke keeps the same visual weight at any density.
        val strokeWidth = 2.dp.toPx()
        // Points are fractions of the canvas size. If the canvas is 72px square, this stroke runs
        // from (15.84, 37.44) down to (30.24, 51.84).
        drawLine(
            color = color,
            start = Offset(size.width * 0.22f, size.height * 0.52f),
            end = Offset(size.width * 0.42f, size.height * 0.72f),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
        // This stroke starts at the same point where the first one ends, so the two strokes meet
        // at the bottom of the check. The round caps smooth that joint, and with a 72px canvas the
        // stroke ends at (56.16, 21.6).
        drawLine(
            color = color,
            start = Offset(size.width * 0.42f, size.height * 0.72f),
            end = Offset(size.width * 0.78f, size.height * 0.30f),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
    }
}

/*
 * Draws the large download button on a map's detail view, with a different look for each download
 * status. MapDetailDownloadButton gets a DownloadViewModel for the map and passes click handling,
 * logging, confirmation and callbacks to DownloadBox. It gives DownloadBox a content lambda that
 * turns the current status into one of the three 240×37 dp buttons defined below. Every gradient
 * picks between two colour pairs from vm.viewStates.isUpdate. Progress arrives on a 0–100 scale:
 * it is shown as a formatted percent and divided by 100 for the bar fraction.
 */
package com.sh.mwgame.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sh.baseui.text.AnimatedDotsText
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.formatProgress
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.DownloadBox
import com.sh.bridge.ui.component.DownloadConfirmProperties
import com.sh.bridge.ui.component.DownloadNextStepProperties
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ProgressButton
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color5EBF87
import com.sh.bridge.ui.theme.color726EED
import com.sh.bridge.ui.theme.color74CCFF
import com.sh.bridge.viewmodel.DownloadViewModel
import com.sh.core.download.DownloadStatus

/**
 * The default vm is keyed by "download_" plus the map id, so each map gets its own view model
 * instance. The creationCallback hands the map to the assisted factory only when no instance
 * exists yet for that key. Callers may pass their own vm instead.
 */
@Composable
fun MapDetailDownloadButton(
    map: DownloadMapInfo,
    vm: DownloadViewModel = hiltViewModel<DownloadViewModel, DownloadViewModel.DownloadViewModelFactory>(
        key = "download_${map.mapId}",
        creationCallback = { factory ->
            factory.create(map)
        }
    ),
    logClick: (DownloadMapInfo?) -> String = { "" },
    logProps: (DownloadMapInfo?) -> Map<String, Any?>? = { null },
    hasStopClick: Boolean = true,
    needNotification: Boolean = true,
    downloadConfirmProperties: DownloadConfirmProperties = DownloadConfirmProperties(),
    nextStepProperties: DownloadNextStepProperties = DownloadNextStepProperties(),
    onSuccessContent: @Composable () -> Unit,
    onCompleteClick: (DownloadMapInfo) -> Unit = {},
    onBeforeClick: () -> Boolean = { true },
    onDownloadStart: (() -> Unit)? = null,
    onDownloadCallback: ((downloadId:String, status: DownloadStatus, progress: Float)->Unit)? = null,
    onMapOffCallback: (() -> Unit)? = null,
) {
    // DownloadBox owns the click and callback wiring, and the trailing lambda only renders. The
    // lambda reads vm.viewStates, so the gradient and the "更新" wording follow the same view
    // model's update flag.
    DownloadBox(
        map = map,
        modifier = Modifier.clip(RoundedCornerShape(20.dp)),
        vm = vm,
        logClick = logClick,
        logProps = logProps,
        hasStopClick = hasStopClick,
        needNotification = needNotification,
        downloadConfirmProperties = downloadConfirmProperties,
        nextStepProperties = nextStepProperties,
        onBeforeClick = onBeforeClick,
        onCompleteClick = onCompleteClick,
        onDownloadCallback = onDownloadCallback,
        onDownloadStart = onDownloadStart,
        onMapOffCallback = onMapOffCallback,
    ) { info ->
        val loadText = if(vm.viewStates.isUpdate) "更新" else CommonConfig.LOAD_TEXT
        // info can be null, and a null status falls through to the else branch along with any
        // status not listed here.
        when(info?.status) {
            DownloadStatus.SUCCESS -> {
                onSuccessContent()
            }
            DownloadStatus.WAIT -> {
                // A WAIT that follows a PAUSE already has partial data, so it keeps the progress
                // bar. For example, a progress of 42 is drawn as a 0.42 fill with the percent text
                // from formatProgress. A fresh WAIT shows a plain button with no percent.
                if(info.lastStatus == DownloadStatus.PAUSE) {
                    DownloadLargeProgressButton(
                        bgStartColor = if (vm.viewStates.isUpdate) color74CCFF else color5EBF87,
                        bgEndColor = if (vm.viewStates.isUpdate) color726EED else color49A984,
                        text = "等待${loadText} (${info.progress.formatProgress()}%)",
                        progress = info.progress/100f)
                } else {
                    DownloadLargeButton(
                        bgStartColor = if (vm.viewStates.isUpdate) color74CCFF else color5EBF87,
                        bgEndColor = if (vm.viewStates.isUpdate) color726EED else color49A984,
                        text = "等待${loadText}"
                    )
                }
            }
            DownloadStatus.DOWNLOADING -> {
                // The bar fraction is progress/100f, so a progress of 75 fills three quarters of
                // the button.
                DownloadLargeProgressButton(
                    bgStartColor = if (vm.viewStates.isUpdate) color74CCFF else color5EBF87,
                    bgEndColor = if (vm.viewStates.isUpdate) color726EED else color49A984,
                    text = "地图${loadText}中 (${info.progress.formatProgress()}%)",
                    progress = info.progress/100f)
            }
            // A paused download keeps its bar at the last progress, and the label switches to the
            // resume wording.
            DownloadStatus.PAUSE -> {
                DownloadLargeProgressButton(
                    bgStartColor = if (vm.viewStates.isUpdate) color74CCFF else color5EBF87,
                    bgEndColor = if (vm.viewStates.isUpdate) color726EED else color49A984,
                    text = "继续${loadText} (${info.progress.formatProgress()}%)",
                    progress = info.progress/100f)
            }
            // UPDATE uses GAME_TEXT rather than loadText, so its label does not depend on
            // isUpdate. Only its colours do.
            DownloadStatus.UPDATE -> {
                DownloadLargeButton(
                    bgStartColor = if (vm.viewStates.isUpdate) color74CCFF else color5EBF87,
                    bgEndColor = if (vm.viewStates.isUpdate) color726EED else color49A984,
                    text = "更新${CommonConfig.GAME_TEXT}",)
            }
            // Decompression has no progress value, so an animated dots label with its default text
            // is shown instead.
            DownloadStatus.DECOMPRESS -> {
                DownloadDecompressButton(
                    bgStartColor = if (vm.viewStates.isUpdate) color74CCFF else color5EBF87,
                    bgEndColor = if (vm.viewStates.isUpdate) color726EED else color49A984,)
            }
            else -> {
                // The fallback label always joins LOAD_TEXT and GAME_TEXT, ignoring isUpdate. Only
                // the gradient still follows the update flag.
                DownloadLargeButton(
                    bgStartColor = if (vm.viewStates.isUpdate) color74CCFF else color5EBF87,
                    bgEndColor = if (vm.viewStates.isUpdate) color726EED else color49A984,
                    text = "${CommonConfig.LOAD_TEXT}${CommonConfig.GAME_TEXT}")
            }
        }


    }
}

@Composable
fun DownloadLargeButton(
    modifier: Modifier = Modifier,
    bgStartColor: Color = color5EBF87,
    bgEndColor: Color = color49A984,
    text: String,
    needLogin: Boolean = false
) {
    // The fixed width and height come before the caller's modifier. Because the first size
    // constraint in a chain generally wins, a size inside modifier cannot resize the 240×37 dp
    // button.
    HorizontalGradientButton(
                text = text,
                modifier = Modifier
                    .width(240.dp)
                    .height(37.dp)
                    .then(modifier),
                bgStartColor = bgStartColor,
                bgEndColor = bgEndColor,
                textColor = Color.White,
                fontSize = 16.sp,
                cornerRadius = 20.dp,
                needLogin = needLogin,
    )
}

@Composable
fun DownloadLargeProgressButton(
    modifier: Modifier = Modifier,
    bgStartColor: Color = color5EBF87,
    bgEndColor: Color = color49A984,
    text: String,
    progress: Float
) {
    // The two colours become a horizontal brush, which fills the progress part of ProgressButton.
    val brush = Brush.horizontalGradient(
        listOf(
            bgStartColor,
            bgEndColor,
        )
    )
    ProgressButton(
        progress = progress,
        text = text,
        modifier = Modifier
            .size(240.dp, 37.dp)
            .then(modifier),
        cornerRadius = 20.dp,
        progressColor = brush
    )
}

@Composable
fun DownloadDecompressButton(
    modifier: Modifier = Modifier,
    bgStartColor: Color = color5EBF87,
    bgEndColor: Color = color49A984,
    text: String = "解压中"
) {
    // The rounded clip comes before the gradient background, so the gradient is drawn inside the
    // 20 dp corners. As in the other buttons, the caller's modifier is appended after the fixed
    // size.
    AnimatedDotsText(
        modifier = Modifier
            .width(240.dp)
            .height(37.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        bgStartColor,
                        bgEndColor,
                    )
                )
            )
            .then(modifier),
        text = text,
        textStyle = TextStyle.Default.copy(color = Color.White, fontSize = 16.sp)
    )
}

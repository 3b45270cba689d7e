/*
 * Draws a full-width card with a stretched background, a download control at its right edge and,
 * when complete is true, a completion badge at the top right. The next step after a download and a
 * tap on a finished download both call the same onClick, so the caller handles a single action.
 */
package com.sh.mdmap.ui.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.DownloadBox
import com.sh.bridge.ui.component.DownloadConfirmProperties
import com.sh.bridge.ui.component.DownloadNextStepProperties
import com.sh.mdmap.R

@Composable
fun NewbieGuideMapItem(
    modifier: Modifier = Modifier,
    mapDownloadInfo: DownloadMapInfo,
    complete: Boolean = false,
    @DrawableRes bgImage: Int,
    onClick: () -> Unit
) {
    // The 2.9666667 aspect ratio sets height from width, so 356 dp wide gives 120 dp tall.
    // FillBounds stretches the background to that box, which distorts any image of a different
    // ratio.
    Box(
        modifier = modifier
            .fillMaxWidth().aspectRatio(2.9666667f)
            .paint(
                painterResource(bgImage),
                contentScale = ContentScale.FillBounds
            )
    ) {
        // The content lambda ignores the DownloadMapInfo it receives, so the same button image
        // shows in every download state. Notifications are turned off.
        DownloadBox(
            mapDownloadInfo,
            modifier = Modifier
                .padding(end = 28.dp)
                .align(Alignment.CenterEnd),
            needNotification = false,
            downloadConfirmProperties = DownloadConfirmProperties(showDownloadProgress = true),
            nextStepProperties = DownloadNextStepProperties(nextStep = { onClick() }),
            onCompleteClick = { _: DownloadMapInfo -> onClick() },
            content = { _: DownloadMapInfo? ->
                Image(
                    painterResource(R.mipmap.map_btn_newbie_map),
                    contentDescription = "",
                    modifier = Modifier
                        .width(87.dp)
                        .height(29.dp)
                )
            })

        // The badge comes after DownloadBox in the Box, so it draws on top where the two overlap.
        if (complete) {
            Image(
                painterResource(R.mipmap.map_icon_newbie_guide_map_complete),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 3.dp, end = 5.dp)
                    .width(61.dp)
                    .height(65.dp)
                    .align(Alignment.TopEnd)
            )
        }
    }
}

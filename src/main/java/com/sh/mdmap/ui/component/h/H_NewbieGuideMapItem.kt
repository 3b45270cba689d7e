/*
 * Draws a fixed-size map card with a stretched background image, a download control near its
 * bottom edge and an optional completion badge above it. The download control's next-step action
 * and its completed-state click both call the caller's onClick, so the card has one action
 * whatever the download state. Download progress and notifications are turned off for this card.
 */
package com.sh.mdmap.ui.component.h

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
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

/**
 * H版本设计 新手攻略地图条目
 */
@Composable
fun H_NewbieGuideMapItem(
    modifier: Modifier = Modifier,
    mapDownloadInfo: DownloadMapInfo,
    complete:Boolean = false,
    @DrawableRes bgImage:Int,
    onClick:()->Unit
) {

    // The card is 159 by 177 dp and FillBounds stretches the background to exactly that box rather
    // than cropping it; the caller's modifier is applied before these sizes.
    Box(
        modifier = modifier
            .width(159.dp)
            .height(177.dp)
            .paint(
                painterResource(id = bgImage),
                contentScale = ContentScale.FillBounds
            )
    ) {

        // The 21 dp bottom padding puts the control low on the card, and its trailing content
        // lambda is left empty.
        DownloadBox(
            map = mapDownloadInfo,
            modifier = Modifier
                .padding(bottom = 21.dp)
                .align(Alignment.BottomCenter),
            needNotification = false,
            downloadConfirmProperties = DownloadConfirmProperties(showDownloadProgress = false),
            nextStepProperties = DownloadNextStepProperties(nextStep = { onClick() }),
            onCompleteClick = {onClick()}
        ) {
        }

        // The badge sits 55 dp from the bottom against the control's 21 dp, so it is drawn higher
        // on the card; because it is declared later, it draws over the control wherever they
        // overlap.
        if(complete){
            //呈现完成门票
            Image(
                painter = painterResource(id = R.mipmap.map_h_icon_newbie_guide_map_complete),
                contentDescription = "",
                modifier = Modifier
                    .padding(bottom = 55.dp)
                    .width(width = 98.dp)
                    .height(32.dp)
                    .align(Alignment.BottomCenter)
            )
        }
    }
}

/*
 * Defines a composable lambda that draws a fixed-size map button image from the mipmap resources.
 * The lambda is typed to take a DownloadMapInfo.
 */
package com.sh.mdmap.ui.component.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sh.bridge.manager.DownloadMapInfo
import com.sh.mdmap.R

/**
 * An empty contentDescription gives accessibility services no label here. The fixed 87 by 29 dp
 * size does not follow the parent.
 */
internal val newbieGuideMapButton: @Composable (DownloadMapInfo) -> Unit = {
    Image(
        painter = painterResource(id = R.mipmap.map_btn_newbie_map),
        contentDescription = "",
        modifier = Modifier
            .width(87.dp)
            .height(29.dp))
}

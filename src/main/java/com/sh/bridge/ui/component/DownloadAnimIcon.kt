/*
 * Shows a download indicator in a box aligned to its top-end corner. It draws an animated image
 * while hasDownloading is true and a static image otherwise. The caller's modifier sizes the box.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.sh.bridge.R

@Composable
fun DownloadAnimIcon(
    hasDownloading: Boolean,
    modifier: Modifier = Modifier,
    animIconSize: DpSize = DpSize(width = 22.dp, height = 29.dp),
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopEnd
    ) {
        if (hasDownloading) {
            // requiredSize ignores the box's constraints, so the default 22 by 29dp image can
            // overflow a smaller box. It stays anchored top-end and is shifted 2dp down.
            ShImage(
                id = R.mipmap.icon_download_anim,
                modifier = Modifier
                    .requiredSize(animIconSize)
                    .offset(
                        y = 2.dp
                    ),
                scale = ContentScale.FillWidth
            )
        } else {
            // Fills the whole box, so its size follows the caller's modifier and not animIconSize.
            Image(
                painterResource(R.mipmap.icon_download_static),
                "",
                Modifier.fillMaxSize()
            )
        }
    }
}

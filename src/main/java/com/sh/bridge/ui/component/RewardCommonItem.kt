/*
 * Shows a square prop icon with 3dp rounded corners. A cover path ending in "svga" plays through
 * the SVGA player; anything else, including null, loads through Coil's AsyncImage. Both branches
 * pass the path through FileUrlUtil.joinUrl.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.sh.baseui.svga.SVGAImageViewFromUrl
import com.sh.bridge.util.FileUrlUtil

/**
 * 道具图标
 */
@Composable
fun RewardCommonItem(modifier: Modifier, coverImage: String?) {
    // A null coverImage fails this check and falls through to AsyncImage, not SVGA.
    if (coverImage != null && coverImage.endsWith("svga")) {
        SVGAImageViewFromUrl(
            FileUrlUtil.joinUrl(coverImage),
            modifier =
                modifier
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(3.dp)),
        )
    } else {
        AsyncImage(
            FileUrlUtil.joinUrl(coverImage),
            "",
            modifier =
                modifier
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(3.dp)),
        )
    }
}

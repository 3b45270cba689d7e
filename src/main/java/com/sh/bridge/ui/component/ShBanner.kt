/*
 * Shows a paged image banner built from a list of banner beans, with a row of page dots and a
 * click action for each page. Each bean's image URL goes through FileUrlUtil.joinUrl into a
 * BannerData. A tap on a page looks up the bean at the same index in banners, so the mapped list
 * and banners must stay in the same order.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sh.baseui.banner.Banner
import com.sh.baseui.banner.BannerData
import com.sh.bridge.command.CommandAction
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.Banner as BannerBean

/**
 * bannerClick defaults to clickEvent, so callers may pass either one, but only bannerClick is
 * called.
 */
@Composable
fun BannerCard(
    banners: List<BannerBean>,
    corner: Dp = 0.dp,
    pageSpacing: Dp = 0.dp,
    aspectRatio: Float = 1.7716535f,
    clickEvent: (String) -> Unit = {},
    bannerClick: (String) -> Unit = clickEvent
) {
    // The click callback is not composable, so it uses the context read here during composition.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Auto play is off here; spacing, aspect ratio and corner are passed to Banner unchanged.
        Banner(
            banners.map { BannerData(FileUrlUtil.joinUrl(it.imgUrl)) },
            indicator = { currentIndex, pageCount ->
                // Page dots at the bottom of the banner
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Draws one 6 dp circle per page; the current page is solid white and the rest
                    // are half transparent, so with 3 pages and currentIndex 1 only the middle dot
                    // is solid.
                    repeat(pageCount) { page ->
                        Box(
                            modifier = Modifier
                                .size(6.dp)
                                .clip(CircleShape)
                                .background(if (page == currentIndex) Color.White else Color.White.copy(alpha = 0.5f))
                        )
                    }
                }
            },
            autoPlay = false,
            pageSpacing = pageSpacing,
            aspectRatio = aspectRatio,
            corner = corner
        ) { index ->
            val banner = banners[index]
            // A banner's command, if it has one, is started before the click is reported; a banner
            // with no targetCommand only reports the click.
            banner.targetCommand?.let { CommandAction.start(context, it) }
            // A null id is reported as an empty string.
            bannerClick(banner.id ?: "")
        }
    }
}

package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.sh.baseui.banner.BannerData
import com.sh.bridge.ui.theme.Color00FFD2
import com.sh.bridge.ui.theme.ColorA6A6A7

// Banner that pages through an optional video and the banner images,
// with a page indicator drawn at the bottom when there is more than one page.
@Composable
fun MapBanner(
    videoInitPlay: Boolean = false,
    video: String? = null, banners: List<BannerData>, onChangeVideoInitPlay: (Boolean) -> Unit
) {
    // A null or empty video string both count as no video.
    val hasVideo = !video.isNullOrEmpty()
    val hasBanners = banners.isNotEmpty()
    // With no video and no banners nothing is drawn at all, not even the fixed-ratio box.
    if (hasVideo || hasBanners) {
        // The video takes one extra page ahead of the images, e.g. 3 banners plus a video gives 4
        // pages.
        val count = banners.size + if (hasVideo) 1 else 0
        val pagerState = rememberPagerState { count }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.772973f),
            contentAlignment = Alignment.TopStart
        ) {
            HorizontalPager(pagerState) {
                // Page 0 is the video only when one exists; image pages then shift by one, so page
                // 2 shows banners[1].
                if (it == 0 && hasVideo)
                    // video cannot be null here because hasVideo is false for null.
                    BannerVideo(Modifier
                        .fillMaxSize()
                        .align(Alignment.Center), videoInitPlay, video!!, banners, onChangeVideoInitPlay)
                else
                    AsyncImage(
                        model = banners[it - if (hasVideo) 1 else 0].image,
                        contentDescription = "banner图片",
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(),
                        contentScale = ContentScale.Crop
                    )
            }
            // A single page gets no indicator.
            if (count > 1)
                Row(
                    modifier = Modifier
                        .wrapContentWidth()
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    repeat(count) {
                        // The dot for the current page is drawn 15dp wide and highlighted; the
                        // others stay 5dp.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(5.dp))
                                .width(if (it == pagerState.currentPage) 15.dp else 5.dp)
                                .height(5.dp)
                                .background(if (it == pagerState.currentPage) Color00FFD2 else ColorA6A6A7)
                        )
                    }
                }
        }
    }
}

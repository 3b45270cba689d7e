/*
 * Shows an image carousel that seems endless by giving the pager a very large page count and
 * mapping each page to a data item with a modulo. Autoplay is a chained effect: after each delayed
 * scroll, the settled page is written into a key, and the new key starts the next step. Dragging
 * removes that effect from composition, so a pending step is cancelled and autoplay does not fight
 * the user. Images, clicks, the selection callback and the indicator all read the pager page
 * modulo data size. A layer modifier fades and shrinks pages as they move off centre.
 */
package com.sh.baseui.banner

import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue
import kotlin.ranges.coerceIn

/**
 * BannerUI
 *
 */
@Composable
fun Banner(
    data: List<BannerData>,//图片数据
    timeMillis: Long = 3000,//轮播时间间隔
    indicator: (@Composable BoxScope.(index: Int, totalCount: Int) -> Unit)? = null,//自定义指示器
    openCarouselTransition: Boolean = true,//开启轮播缩放动画
    indicatorAlignment: Alignment = Alignment.BottomCenter,//指示器对齐方式
    indicatorNormalColor: Color = Color.Gray,//指示器非选择状态颜色
    indicatorSelectColor: Color = Color.Red,//指示器选择状态颜色，若自定义指示器，该颜色不生效
    indicatorSize: Dp = 10.dp,//指示器size，若自定义指示器，该大小不生效
    indicatorSpace: Dp = 6.dp,//指示器left和right之间的间距，若自定义指示器，该间距不生效
    indentSpace: Dp = 0.dp,//图片双边缩进距离
    pageSpacing: Dp = 0.dp,//图片间间距
    aspectRatio: Float = 1f,//图片宽高比
    corner: Dp = 7.dp,
    onSelected: ((index: Int) -> Unit)? = null,//图片切换回调
    autoPlay: Boolean = true,//自动轮播
    onClick: ((index: Int) -> Unit)? = null //图片点击回调
) {
    // With more than one item, 100000 pages let the user scroll a very long way in either loop
    // direction. One item gives a single page, so there is nothing to swipe. For example, page 7
    // with 3 items shows item 7 % 3 = 1. Every modulo here expects data to be non-empty.
    val bannerScrollPageCount = remember(data) { { if (data.size > 1) 100000 else 1 } }
    val bannerState = rememberPagerState(
        pageCount = bannerScrollPageCount,
        initialPage = 0
    )

    // Runs only once, on the first composition, and settles the pager on its current page, which
    // is 0 at the start.
    LaunchedEffect(Unit) {
        bannerState.scrollToPage(bannerState.currentPage)
    }

    // The value is true while a finger drags the pager. While it is true, the whole block below
    // leaves composition and its effects are cancelled.
    val isDragged = bannerState.interactionSource.collectIsDraggedAsState()
    if (!isDragged.value) {
        // This state is remembered inside the branch, so it is dropped during a drag and comes
        // back as 0 afterwards. That gives the autoplay effect a fresh start.
        var currentPageKey by remember { mutableIntStateOf(0) }
        if (autoPlay && data.size > 1) {
            // The effect restarts whenever the key changes. Each run waits, scrolls one page, then
            // writes the settled page back into the key, which starts the next run.
            LaunchedEffect(key1 = currentPageKey) {
                launch {
                    delay(timeMillis)
                    // The low spring stiffness of 50 makes the slide slow and soft instead of a
                    // quick snap.
                    bannerState.animateScrollToPage(
                        page = bannerState.currentPage + 1,
                        animationSpec = spring(stiffness = 50f)
                    )
                    currentPageKey = bannerState.settledPage
                }
            }
        }
        // Fires when the settled page changes and reports the data index. For example, page 5 with
        // 3 items reports 2.
        LaunchedEffect(bannerState.settledPage) {
            onSelected?.invoke(bannerState.settledPage % data.size)
        }
    }

    val bannerModifier = Modifier.run {
        fillMaxWidth()
            .fillMaxHeight()
            .clickable {
                // Reports the data index of the page under the pager's current position.
                onClick?.invoke(bannerState.currentPage % data.size)
            }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio),
        contentAlignment = Alignment.TopStart
    ) {
        // Horizontal content padding lets the neighbouring pages show at both edges.
        HorizontalPager(
            state = bannerState,
            modifier = bannerModifier,
            contentPadding = PaddingValues(horizontal = indentSpace),
            pageSpacing = pageSpacing,
        ) {
            AsyncImage(
                model = data[it % data.size].image,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .run {
                        // The transition is applied before the rounded clip, so the clip follows
                        // the scaled image.
                        if (openCarouselTransition) this.carouselTransition(it, bannerState)
                        else this
                    }.clip(RoundedCornerShape(corner)),
                contentDescription = "banner图片",
                contentScale = ContentScale.Crop
            )
        }
        if (data.size > 1) {
            // A custom indicator gets the data index and the count, so the colour, size and
            // spacing arguments are not used for it.
            if (indicator != null) indicator(bannerState.currentPage % data.size, data.size)
            else BannerDefault.Indicator(
                count = data.size,
                currentIndex = bannerState.currentPage % data.size,
                modifier = Modifier
                    .align(indicatorAlignment)
                    .padding(6.dp),
                normalColor = indicatorNormalColor,
                selectColor = indicatorSelectColor,
                indicatorSize = indicatorSize,
                indicatorSpace = indicatorSpace
            )
        }
    }
}

@Composable
public fun BannerIndicator(
    count: Int,//循环个数
    currentIndex: Int,//选择index
    modifier: Modifier = Modifier,
    normalColor: Color = Color.Gray,//非选择状态颜色
    selectColor: Color = Color.White,//选择状态颜色
    indicatorSize: Dp = 10.dp,//size
    indicatorSpace: Dp = 6.dp//left和right之间的间距
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each index draws one dot, with a spacer only between dots. A count of 3 gives dot,
        // space, dot, space, dot.
        for (index in 0 until count) {
            val color = if (currentIndex == index) selectColor else normalColor
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(color)
                    .size(indicatorSize)
            )
            val lastIndex = count - 1
            if (index < lastIndex) {
                Spacer(modifier = Modifier.width(indicatorSpace))
            }
        }
    }
}

fun Modifier.carouselTransition(page: Int, pagerState: PagerState) = graphicsLayer {
    // Distance in pages between this page and the scroll position. For example, with current page
    // 4, an offset fraction of 0.25 and page 5, the result is |4 - 5 + 0.25| = 0.75. The fraction
    // then becomes 0.25, which gives lerp(0.8, 1, 0.25) = 0.85.
    val pageOffset = (pagerState.currentPage - page + pagerState.currentPageOffsetFraction).absoluteValue
    val transformation = lerp(
        start = 0.8f,
        stop = 1f,
        fraction = 1f - pageOffset.coerceIn(0f, 1f)
    )
    // Both alpha and height shrink to 0.8 for pages one or more pages away, while the width stays
    // unchanged.
    alpha = transformation
    scaleY = transformation
}

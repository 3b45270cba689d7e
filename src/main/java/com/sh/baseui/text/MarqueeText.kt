/*
 * Shows a list of strings one at a time, advancing through them on a timer in a vertically sliding
 * pager. A single string is drawn as plain text, while two or more go through a pager whose page
 * count is very large, with each page mapped to a string by modulo. A state counter keys the timer
 * effect: after the delay it slides one page forward, then stores the settled page. That write
 * restarts the effect, so the cycle repeats, and each step reports the shown string's index.
 */
package com.sh.baseui.text

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 垂直走马灯效果的文本组件，支持自动轮播显示多条文本内容。
 *
 * 当只有一条文本时，不进行轮播，直接显示该文本；
 * 有多条文本时，以配置的播放间隔自动轮播，并回调当前索引变化。
 *
 * @param modifier Compose修饰符
 * @param items 待显示的文本列表，为空时不显示内容
 * @param initIndex 初始显示的索引
 * @param textStyle 文本样式
 * @param textAlign 文本对齐方式
 * @param durationMills 每项显示的停留时长，单位毫秒，默认5000ms
 * @param maxLines 最大行数，默认不限制
 * @param overflow 超出显示溢出处理方式，默认为剪切
 * @param onIndexChange 当前展示条目索引变化回调，参数为当前索引（0~items.size-1）
 */
@Composable
fun VerticalMarqueeText(
    items: List<String>,
    modifier: Modifier = Modifier,
    initIndex: Int = 0,
    textStyle: TextStyle = TextStyle.Default,
    textAlign: Alignment = Alignment.CenterStart,
    durationMills: Long = 5000,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onIndexChange: (Int) -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // An empty list leaves only the empty outer box.
        if (items.isNotEmpty()) {
            // With one item there is no pager and no timer, so onIndexChange is never called.
            if (items.size == 1) {
                Box(modifier = Modifier.fillMaxSize()) {
                    Text(
                        text = items[0],
                        modifier = Modifier.align(textAlign),
                        style = textStyle,
                        overflow = overflow,
                        maxLines = maxLines
                    )
                }
            } else {
                // The large page count lets the pager keep moving forward while the modulo below
                // wraps the text; with 3 items, page 7 shows items[1].
                val pageState = rememberPagerState(
                    initialPage = initIndex,
                    pageCount = { 100000 })
                // Its value is the key of the timer effect below, so every new value cancels and
                // relaunches that effect.
                val currentPageKey = remember { mutableIntStateOf(initIndex) }
                LaunchedEffect(key1 = Unit) {
                    pageState.scrollToPage(pageState.currentPage)
                }

                LaunchedEffect(key1 = currentPageKey.intValue) {
                    launch {
                        delay(durationMills)
                        pageState.animateScrollToPage(pageState.currentPage + 1)
                        currentPageKey.intValue = pageState.settledPage
                        // The page is reduced to a list index; settled page 5 with 3 items reports
                        // 2.
                        onIndexChange(currentPageKey.intValue % items.size)
                    }
                }

                // User scrolling is off, so only the timer effect changes pages.
                VerticalPager(
                    state = pageState,
                    modifier = Modifier.fillMaxSize(),
                    userScrollEnabled = false
                ) { index ->
                    Box(modifier = Modifier.fillMaxSize()) {
                        Text(
                            text = items[index % items.size],
                            modifier = Modifier.align(textAlign),
                            style = textStyle,
                            overflow = overflow,
                            maxLines = maxLines
                        )
                    }
                }
            }
        }
    }
}

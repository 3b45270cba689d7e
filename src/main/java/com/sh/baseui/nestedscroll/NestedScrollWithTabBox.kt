/*
 * Lays out a collapsible header (toolbar plus tab row) over a horizontal pager and lets the pages'
 * scrolling slide that header up and down. A nested scroll connection on the outer box sees each
 * scroll delta before the pages do. Upward deltas move the header up until only the tab row's
 * height remains visible. Downward deltas pull it back only while listScrollToTopState is true.
 * The header offset is shared by the connection, the header's offset modifier, the scrollY
 * callback and the pager's top padding, so pages always begin just below the visible header.
 * Heights are measured once and re-measured only when needResetHeight is true.
 */
package com.sh.baseui.nestedscroll

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.zIndex
import kotlin.math.roundToInt

@Composable
fun NestedScrollWithTabBox(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    needResetHeight: Boolean = false,
    listScrollToTop: Boolean = true,
    scrollY: (scrollY: Float) -> Unit,
    toolBarContent: @Composable () -> Unit,
    tabContent: @Composable () -> Unit,
    pageContent: @Composable PagerScope.(page: Int) -> Unit,
) {
    // 顶部栏实际可滚动的最大高度
    var maxUpPx by rememberSaveable { mutableStateOf(0f) }
    // 顶部栏View累计偏移量（上滑为负）
    var toolbarOffsetHeightPx by rememberSaveable { mutableStateOf(0f) }
    // top View 高度
    var toolbarHeight: Int by rememberSaveable { mutableStateOf(0) }
    // tab 栏高度
    var tabBarHeight: Int by rememberSaveable { mutableStateOf(0) }
    // 为 true 时下次尺寸变化重新记录高度
    var needResetState by remember(needResetHeight) { mutableStateOf(needResetHeight) }
    // [true] 表示列表已滚动到顶部，下滑时可展开顶部栏
    var listScrollToTopState by remember { mutableStateOf(listScrollToTop) }

    // Re-runs only when toolbarHeight changes, and toolbarHeight already includes the nested tab
    // column. For a 300px header with a 100px tab row, maxUpPx is 200, so collapsing leaves the
    // tabs showing.
    LaunchedEffect(key1 = toolbarHeight) {
        maxUpPx = (toolbarHeight - tabBarHeight).toFloat().coerceAtLeast(0f)
    }

    LaunchedEffect(listScrollToTop) {
        listScrollToTopState = listScrollToTop
    }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {

            // 小于0表示上滑
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // 上滑
                if (available.y < 0) {
                    // --顶部view还能上滑--
                    if (toolbarOffsetHeightPx > -maxUpPx) {
                        // The new offset is clamped to [-maxUpPx, 0], but the whole delta is
                        // reported as consumed, so the list does not scroll in this frame. For
                        // example, offset -190 and delta -30 give offset -200 and a consumed -30.
                        toolbarOffsetHeightPx =
                            (toolbarOffsetHeightPx + available.y).coerceIn(-maxUpPx, 0f)
                        return Offset(0f, available.y)
                    }
                    // --top 不能继续上滑，pager滑动--
                    else if (toolbarOffsetHeightPx == -maxUpPx) {
                        // Once the header is fully collapsed, the whole delta passes on to the
                        // page content.
                        return Offset.Zero
                    }
                    return Offset.Zero
                }
                //下滑
                else if (available.y > 0) {
                    // While the list is not at its top, the list scrolls down first and the header
                    // stays put.
                    if (listScrollToTopState) {
                        if (toolbarOffsetHeightPx != 0f) {
                            toolbarOffsetHeightPx =
                                (toolbarOffsetHeightPx + available.y).coerceIn(
                                    -maxUpPx,
                                    0f
                                )
                            return Offset(0f, available.y)
                        } else {
                            // The header is already fully expanded, so the list gets the delta.
                            return Offset.Zero
                        }
                    } else {
                        return Offset.Zero
                    }
                }

                // Reached for a zero vertical delta, such as a purely horizontal pager swipe.
                return Offset.Zero
            }

            /**
             * The post-scroll and fling callbacks keep the default behaviour. A fling moves the
             * header only through the deltas it dispatches to onPreScroll.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                return super.onPostScroll(consumed, available, source)
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                return super.onPreFling(available)
            }

            override suspend fun onPostFling(
                consumed: Velocity,
                available: Velocity
            ): Velocity {
                return super.onPostFling(consumed, available)
            }
        }
    }

    // Attaching the connection here makes this box the nested-scroll parent of scrollables inside
    // every page.
    Box(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
        // zIndex keeps the header drawn above the pager. The offset lambda runs at placement, so
        // offset changes re-place the header without recomposition.
        Column(
            modifier = Modifier
                .zIndex(1f)
                .offset {
                    // Called on every placement pass, so it may report the same value more than
                    // once.
                    scrollY(toolbarOffsetHeightPx)
                    IntOffset(0, toolbarOffsetHeightPx.roundToInt())
                }
                .fillMaxWidth()
                .onSizeChanged {
                    // Keeps the first non-zero height unless a reset is pending. The reset flag is
                    // shared with the tab row's callback, and whichever callback runs first clears
                    // it.
                    toolbarHeight = if (toolbarHeight != 0 && !needResetState) {
                        toolbarHeight
                    } else {
                        needResetState = false
                        it.height
                    }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            toolBarContent()

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged {
                        // The tab height is used only to work out maxUpPx.
                        tabBarHeight = if (tabBarHeight != 0 && !needResetState) {
                            tabBarHeight
                        } else {
                            needResetState = false
                            it.height
                        }
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                tabContent.invoke()
            }
        }

        // Density converts the pixel header values into the dp padding the pager needs.
        val density = LocalDensity.current
        // Top padding is the header height plus its negative offset. For example, 300px + (-200px)
        // = 100px, which puts pages directly under the collapsed tab row.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = with(density) { toolbarHeight.toDp() + toolbarOffsetHeightPx.toDp() }),
            pageContent = {
                pageContent.invoke(this, it)
            }
        )
    }
}

/*
 * Lays a toolbar over scrolling content and slides the toolbar up out of view when the user
 * scrolls up, and back down when they scroll down. A NestedScrollConnection takes vertical scroll
 * before the children do and moves a shared offset, clamped between minus the toolbar height and
 * zero. The toolbar Column is drawn at that offset. The content Column is padded by toolbar height
 * plus offset, so it follows the toolbar's bottom edge. The toolbar height is captured once, on
 * the first size change, and an effect copies it into the float bound the connection uses.
 */
package com.sh.baseui.nestedscroll

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.zIndex
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * 该控件会将子布局修改布局内容的高度，并设置到padding中
 */
@Composable
fun NestedScrollBox (
    modifier: Modifier = Modifier,
    listScrollToTop:Boolean = true ,
    toolBarContent: @Composable () -> Unit,
    scrollContent: @Composable () -> Unit
) {
    // Collapse limit in pixels; while it is still 0, the connection consumes no scroll at all.
    var mToolbarHeightMax by rememberSaveable { mutableStateOf(0f) }
    // Toolbar shift in pixels, kept in [-mToolbarHeightMax, 0], where 0 means fully shown.
    var mToolbarOffsetHeightPx by rememberSaveable { mutableStateOf(0f) }
    var mToolbarHeight by rememberSaveable { mutableStateOf(0) }
    // The connection is remembered once, so it reads this state instead of the parameter to see
    // later values.
    var listScrollTopLocal by rememberSaveable(listScrollToTop) { mutableStateOf(listScrollToTop) }

    LaunchedEffect(listScrollToTop){
        listScrollTopLocal = listScrollToTop
    }
    LaunchedEffect(mToolbarHeight){
        mToolbarHeightMax = mToolbarHeight.toFloat().coerceAtLeast(0f)
    }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection{
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val delta = available.y
                // The whole delta is reported consumed even when clamping uses less: with max 120,
                // offset -100 and delta -50, the offset becomes -120 and (0, -50) is returned.
                if (delta < 0 && mToolbarOffsetHeightPx > -mToolbarHeightMax){
                    val newOffset = mToolbarOffsetHeightPx + delta
                    mToolbarOffsetHeightPx = newOffset.coerceIn(-mToolbarHeightMax, 0f)
                    return Offset(0f, delta)
                }
                // 如果是下滑，且，当前滑动值大于0的情况下
                if (delta > 0 && listScrollTopLocal){
                    if (mToolbarOffsetHeightPx != 0f){
                        val newOffset = mToolbarOffsetHeightPx + delta
                        mToolbarOffsetHeightPx = newOffset.coerceIn(-mToolbarHeightMax, 0f)
                        return Offset(0f, delta)
                    }
                }
                return Offset.Zero
            }
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
        Column(   //工具条的Column
            modifier = Modifier
                .zIndex(1f)
                .offset {
                    // Reading the state inside the lambda applies the shift at placement time
                    // rather than in composition.
                    IntOffset(0, mToolbarOffsetHeightPx.roundToInt())
                }
                .fillMaxWidth()
                .onSizeChanged {
                    // Only the first measured height is kept, so later toolbar size changes leave
                    // the collapse limit unchanged.
                    mToolbarHeight = if (mToolbarHeight == 0) {
                        it.height
                    } else {
                        mToolbarHeight
                    }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            toolBarContent()
        }

        val density = LocalDensity.current
        // With a 120 px toolbar at offset -50, the top padding is 70 px, converted to dp.
        Column(   //内容的Column
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = with(density) { mToolbarHeight.toDp() + mToolbarOffsetHeightPx.toDp() }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            scrollContent()
        }
    }
}

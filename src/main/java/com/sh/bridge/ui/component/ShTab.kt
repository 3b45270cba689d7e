/*
 * Builds Compose tab bars: one fixed row drawn with image backgrounds and tied to a PagerState,
 * plus three wrappers that only fix spacing, colours and font sizes for TabBar and
 * TabBarWithoutPage. In FixedFourTab, the pager is the source of selection. The selected tab is
 * read from pagerState.currentPage on every recomposition. A click reports the index and then
 * moves the pager, which recomposes the row with the new selection. The wrappers keep no state of
 * their own. With SecondTabBarWithoutPage, the caller must store the index it gets from onClick
 * and pass it back as selectedIndex.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.Point
import com.sh.baseui.tablayout.TabBar
import com.sh.baseui.tablayout.TabBarWithoutPage
import com.sh.bridge.R
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.colorAEAEAE

import kotlinx.coroutines.launch

/* ------------------------------------------------------------------ */
/*  固定四Tab                                                           */
/* ------------------------------------------------------------------ */

/**
 * 自定义四Tab，背景和选中的Tab使用图片
 * @param tabs Tab标题数据
 * @param hasNotifyIndex 需要显示红点标记的Tab索引
 * @param pagerState PagerState用于联动Tab选中和页面展示
 * @param onTagSelect (tab Index) -> Unit 选中Tag时返回的索引
 */
@Composable
fun FixedFourTab(
    tabs: List<String>,
    pagerState: PagerState,
    hasNotifyIndex: List<Int> = arrayListOf(),
    onTagSelect: (Int) -> Unit = {},
) {
    // This scope is tied to the composition, so a scroll started by a click is cancelled if the
    // tab row leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // Clamps the pager page into the valid tab range, e.g. currentPage 5 with 4 tabs selects 3.
    // tabs must not be empty, because coerceIn(0, -1) throws on an empty range.
    var selectedIndex = pagerState.currentPage.coerceIn(0, tabs.size - 1)

    // The 44dp box holds a 37dp background image aligned to the bottom, which leaves a 7dp strip
    // at the top. The title's 7dp top padding lines up with that strip.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        contentAlignment = Alignment.TopStart
    ) {

        //背景
        Image(
            painter = painterResource(id = R.mipmap.bg_fixed_four_tab),
            contentDescription = "tab背景",
            modifier = Modifier
                .fillMaxWidth()
                .height(37.dp)
                .align(Alignment.BottomCenter),
            contentScale = ContentScale.FillWidth
        )

        // The indicator and divider are left empty, so a selected tab shows only through its
        // background image and text style.
        TabRow(
            selectedTabIndex = selectedIndex,
            containerColor = Color.Transparent,
            modifier = Modifier.fillMaxSize(),
            indicator = {  },
            divider = {}
        ) {
            tabs.forEachIndexed { index, tab ->

                val interactionSource = remember { MutableInteractionSource() }
                // The lambda is remembered with these keys, so it is rebuilt only when the
                // callback, index, scope or pager changes. This spares the clickable a new lambda
                // on every recomposition.
                val onClick: () -> Unit = remember(onTagSelect, index, coroutineScope, pagerState) {
                    {
                        // The callback runs before the page changes. While it runs, currentPage
                        // still holds the previous tab.
                        onTagSelect(index)
                        // scrollToPage jumps straight to the page without animation. It is a
                        // suspend call, so it needs the coroutine scope.
                        coroutineScope.launch {
                            pagerState.scrollToPage(index)
                        }
                    }
                }

                // Passing null as the indication turns off the press ripple. The remembered
                // interaction source is kept for each tab position.
                Box(
                    modifier = Modifier
                        .width(80.dp).clickable(
                            interactionSource,
                            null,
                            onClick = onClick,
                        ),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // Only the selected tab gets the image background. The text colour, size (16sp
                    // against 14sp) and weight below also switch on this same check.
                    if (selectedIndex == index) {
                        //选中tab背景
                        Image(
                            painter = painterResource(id = R.mipmap.bg_fixed_four_tab_selected),
                            contentDescription = "选中背景",
                            modifier = Modifier
                                .width(80.dp)
                                .height(37.dp)
                        )
                    }

                    // tab标题
                    Text(
                        text = tab,
                        color = if (selectedIndex == index) ZjmsPlatformTheme.colors.searchTabTextColor else colorAEAEAE,
                        fontSize = if (selectedIndex == index) 16.sp else 14.sp,
                        fontWeight = if (selectedIndex == index) FontWeight.Bold else FontWeight.Normal,
                        modifier = Modifier
                            .padding(start = 10.dp, top = 7.dp, end = 10.dp)
                            .align(Alignment.Center)
                    )

                    // A red dot is drawn for each index in hasNotifyIndex. Indices outside the tab
                    // range are ignored. The dot starts at the centre and is moved by the start
                    // and bottom padding.
                    if (hasNotifyIndex.size > 0 && hasNotifyIndex.contains(index)) {
                        Point(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(start = 36.dp, bottom = 10.dp),
                            size = 7.dp
                        )
                    }
                }

            }
        }

    }
}

/* ------------------------------------------------------------------ */
/*  Tab                                                               */
/* ------------------------------------------------------------------ */

/**
 * 一级 Tab，包一层 [TabBar]。
 *
 * 外部有 [PagerState] 时使用该方法
 * @param tabs Tab标题数据
 * @param textMapping Tab标题数据转换方法，实际传入的是tab的标题
 * @param pagerState PagerState用于联动Tab选中和页面展示
 * @param onClick (tab Index) -> Unit 点击Tab时返回的索引
 */
@Composable
fun <T : Any> FirstTabBar(
    tabs: List<T>?,
    textMapping: (T) -> String,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    onClick: (Int) -> Unit
) {
    // Passes the pager state on together with first-level styling: white titles, color49A972 when
    // selected, 10dp spacing, and 16sp for both the item and text font sizes.
    TabBar(
        modifier = modifier,
        tabs = tabs,
        textMapping = textMapping,
        tabSpacing = 10.dp,
        pagerState = pagerState,
        textColor = Color.White,
        selectedTextColor = color49A972,
        tabTextItemFontSize = 16.sp,
        tabTextFontSize = 16.sp,
        indicatorHeight = 4.dp,
        divider = {},
        onTabClick = onClick
    )
}

/**
 * 二级 Tab，包一层 [TabBar]。
 *
 * 外部有 [PagerState] 时使用该方法
 * @param tabs Tab标题数据
 * @param textMapping Tab标题数据转换方法，实际传入的是tab的标题
 * @param pagerState PagerState用于联动Tab选中和页面展示
 * @param onClick (tab Index) -> Unit 点击Tab时返回的索引
 */
@Composable
fun <T : Any> SecondTabBar(
    tabs: List<T>?,
    textMapping: (T) -> String,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    onClick: (Int) -> Unit
) {
    // Differs from FirstTabBar in its 14dp spacing, the theme's unselected text colour, white
    // selected text, and no tabTextFontSize, so TabBar's default is used for that.
    TabBar(
        modifier = modifier,
        tabs = tabs,
        textMapping = textMapping,
        tabSpacing = 14.dp,
        pagerState = pagerState,
        textColor = ZjmsPlatformTheme.colors.tabUnSelectTextColor,
        selectedTextColor = Color.White,
        tabTextItemFontSize = 16.sp,
        indicatorHeight = 4.dp,
        divider = {},
        onTabClick = onClick
    )
}

/**
 * 二级 Tab，包一层 [TabBarWithoutPage]。
 *
 * 没有外部[PagerState]时使用这个方法
 * @param tabs Tab标题数据
 * @param textMapping Tab标题数据转换方法，实际传入的是tab的标题
 * @param selectedIndex Int类型的tab选中的position，由外部进行管理
 * @param onClick (tab Index) -> Unit 点击Tab时返回的索引
 */
@Composable
fun <T : Any> SecondTabBarWithoutPage(
    tabs: List<T>?,
    textMapping: (T) -> String,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    onClick: (Int) -> Unit
) {
    // Uses the same styling as SecondTabBar, but selection comes only from selectedIndex. A click
    // changes nothing on screen until the caller updates that value.
    TabBarWithoutPage(
        modifier = modifier,
        tabs = tabs,
        textMapping = textMapping,
        tabSpacing = 14.dp,
        selectedIndex = selectedIndex,
        textColor = ZjmsPlatformTheme.colors.tabUnSelectTextColor,
        selectedTextColor = Color.White,
        tabTextItemFontSize = 16.sp,
        indicatorHeight = 4.dp,
        divider = {},
        onTabClick = onClick
    )
}

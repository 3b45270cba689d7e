/*
 * Draws a horizontally scrolling row of text tabs with an indicator under the selected one. TabBar
 * resolves its alias parameters, takes the selection from a PagerState's currentPage and, when no
 * click callback is given, animates the pager to the tapped page. TabBarWithoutPage takes the
 * selection and click callback straight from the caller, with fixed weights and indicator width.
 * Both hand plain titles and resolved styles to TabRowContent, which lays out the tabs, the
 * right-hand content and the divider.
 */
package com.sh.baseui.tablayout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/**
 * Row of text tabs over a [PagerState]: the tab of the pager's current page is selected (its text
 * colour, size and weight, and the indicator under it). A tap calls the click callback with the
 * tab's index, and the caller scrolls the pager; without a callback the bar scrolls the pager
 * itself. indicator replaces the default bar (indicatorWidth x indicatorHeight in indicatorColor,
 * the selected text colour unless given); tabRightContent follows the tabs, divider goes under
 * the row.
 *
 * Callers spell the same settings in several ways. In each group the later names default to the
 * one before, so whichever name a call passes is used.
 */
@Composable
fun <T> TabBar(
    modifier: Modifier = Modifier,
    data: List<T>? = null,
    format: ((T) -> String)? = null,
    pagerState: PagerState? = null,
    tabSpacing: Dp = 16.dp,
    selectedTextColor: Color = Color.White,
    textColor: Color = Color.Gray,
    tabTextItemFontSize: TextUnit = 16.sp,
    selectedFontWeight: FontWeight = FontWeight.Medium,
    unselectedFontWeight: FontWeight = FontWeight.Normal,
    indicatorHeight: Dp = 4.dp,
    indicatorWidth: Dp = 16.dp,
    indicatorColor: Color? = null,
    indicator: (@Composable () -> Unit)? = null,
    tabRightContent: @Composable () -> Unit = {},
    divider: @Composable () -> Unit = {},
    onTabClick: ((Int) -> Unit)? = null,
    // the tabs
    datum: List<T>? = data,
    tabs: List<T>? = datum,
    titleList: List<T>? = tabs,
    items: List<T>? = titleList,
    tabList: List<T>? = items,
    // the tab title of an item
    text: ((T) -> String)? = format,
    tabTitle: ((T) -> String)? = text,
    getTitle: ((T) -> String)? = tabTitle,
    getText: ((T) -> String)? = getTitle,
    tabText: ((T) -> String)? = getText,
    textMapping: ((T) -> String)? = tabText,
    state: PagerState? = pagerState,
    // space between tabs
    containerSize: Dp = tabSpacing,
    tabPadding: Dp = containerSize,
    itemSpace: Dp = tabPadding,
    paddingHorizontal: Dp = itemSpace,
    spaceWidth: Dp = paddingHorizontal,
    // selected and unselected text colour
    selectedColor: Color = selectedTextColor,
    selectTextColor: Color = selectedColor,
    textPrimaryColor: Color = selectTextColor,
    textSelectColor: Color = textPrimaryColor,
    unselectedColor: Color = textColor,
    unSelectTextColor: Color = unselectedColor,
    textSecondColor: Color = unSelectTextColor,
    unSelectedColor: Color = textSecondColor,
    color: Color = unSelectedColor,
    // selected and unselected text size
    selectedTextSize: TextUnit = tabTextItemFontSize,
    selectedFontSize: TextUnit = selectedTextSize,
    selectTextSize: TextUnit = selectedFontSize,
    selectFontSize: TextUnit = selectTextSize,
    textPrimarySize: TextUnit = selectFontSize,
    textSelectSize: TextUnit = textPrimarySize,
    tabTextFontSize: TextUnit = tabTextItemFontSize,
    unselectedTextSize: TextUnit = tabTextFontSize,
    unselectedFontSize: TextUnit = unselectedTextSize,
    fontSize: TextUnit = unselectedFontSize,
    textSecondSize: TextUnit = fontSize,
    textSize: TextUnit = textSecondSize,
    selectTextWeight: FontWeight = selectedFontWeight,
    // indicator
    downHeight: Dp = indicatorHeight,
    indicatorDp: Dp = downHeight,
    lineHeight: Dp = indicatorDp,
    lineColor: Color? = indicatorColor,
    content: (@Composable () -> Unit)? = indicator,
    // tab click
    event: ((Int) -> Unit)? = onTabClick,
    onItemClick: ((Int) -> Unit)? = event,
    onClick: ((Int) -> Unit)? = onItemClick,
) {
    // With neither pagerState nor state given, this throws an IllegalStateException with this
    // message before anything is drawn.
    val pager = checkNotNull(state) { "TabBar needs a pagerState" }
    // Tied to this composition, so a running page animation is cancelled when the bar leaves it.
    val scope = rememberCoroutineScope()
    // Default tap handler; each tap launches its own animateScrollToPage coroutine.
    val scrollToTab: (Int) -> Unit = { index -> scope.launch { pager.animateScrollToPage(index) } }
    // Titles come from tabList (or any alias before it) through textMapping, or toString when no
    // mapping is given; a null list gives no tabs. The highlight follows pager.currentPage. A
    // caller's click callback replaces scrollToTab entirely, so the pager then moves only if that
    // callback scrolls it. The indicator colour falls back to the selected text colour.
    TabRowContent(
        modifier = modifier,
        titles = tabList.orEmpty().map(textMapping ?: { it.toString() }),
        selectedIndex = pager.currentPage,
        spacing = spaceWidth,
        selectedColor = textSelectColor,
        unselectedColor = color,
        selectedSize = textSelectSize,
        unselectedSize = textSize,
        selectedWeight = selectTextWeight,
        unselectedWeight = unselectedFontWeight,
        indicatorWidth = indicatorWidth,
        indicatorHeight = lineHeight,
        indicatorColor = lineColor ?: textSelectColor,
        indicator = content,
        tabRightContent = tabRightContent,
        divider = divider,
        onTabClick = onClick ?: scrollToTab,
    )
}

/**
 * The [TabBar] look for a selection kept by the caller: selectedIndex is highlighted and a tap only
 * reports the index, so the highlight moves when the caller passes a new selectedIndex.
 */
@Composable
fun <T> TabBarWithoutPage(
    modifier: Modifier = Modifier,
    tabs: List<T>?,
    textMapping: (T) -> String,
    selectedIndex: Int,
    tabSpacing: Dp = 16.dp,
    textColor: Color = Color.Gray,
    selectedTextColor: Color = Color.White,
    tabTextItemFontSize: TextUnit = 16.sp,
    indicatorHeight: Dp = 4.dp,
    divider: @Composable () -> Unit = {},
    onTabClick: (Int) -> Unit,
) {
    // Same layout with fixed choices: Medium and Normal weights, one text size for both states, a
    // 16.dp indicator in the selected text colour and no right-hand content.
    TabRowContent(
        modifier = modifier,
        titles = tabs.orEmpty().map(textMapping),
        selectedIndex = selectedIndex,
        spacing = tabSpacing,
        selectedColor = selectedTextColor,
        unselectedColor = textColor,
        selectedSize = tabTextItemFontSize,
        unselectedSize = tabTextItemFontSize,
        selectedWeight = FontWeight.Medium,
        unselectedWeight = FontWeight.Normal,
        indicatorWidth = 16.dp,
        indicatorHeight = indicatorHeight,
        indicatorColor = selectedTextColor,
        indicator = null,
        tabRightContent = {},
        divider = divider,
        onTabClick = onTabClick,
    )
}

/**
 * Shared layout of both bars; the callers resolve all styling, so per tab it only picks between
 * the selected and unselected values.
 */
@Composable
private fun TabRowContent(
    modifier: Modifier,
    titles: List<String>,
    selectedIndex: Int,
    spacing: Dp,
    selectedColor: Color,
    unselectedColor: Color,
    selectedSize: TextUnit,
    unselectedSize: TextUnit,
    selectedWeight: FontWeight,
    unselectedWeight: FontWeight,
    indicatorWidth: Dp,
    indicatorHeight: Dp,
    indicatorColor: Color,
    indicator: (@Composable () -> Unit)?,
    tabRightContent: @Composable () -> Unit,
    divider: @Composable () -> Unit,
    onTabClick: (Int) -> Unit,
) {
    Column(modifier = modifier) {
        // Bottom alignment lines tabRightContent up with the bottom of the tabs, where the
        // indicator slot is.
        Row(verticalAlignment = Alignment.Bottom) {
            // weight(1f, fill = false) lets the tabs take at most the width left after
            // tabRightContent, without stretching when they are few. Wider content scrolls
            // horizontally, while tabRightContent stays in view.
            Row(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.Bottom
            ) {
                // A tab is selected only when its index equals selectedIndex, so an index outside
                // 0 until titles.size, e.g. -1, leaves every tab unselected and shows no
                // indicator.
                titles.forEachIndexed { index, title ->
                    val selected = index == selectedIndex
                    // Tagged tab_0, tab_1 and so on for tests; a null indication means taps show
                    // no ripple.
                    Column(
                        modifier = Modifier
                            .testTag("tab_$index")
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { onTabClick(index) },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The selected size and weight can differ, so a tab's width and height may
                        // change as the selection moves.
                        Text(
                            text = title,
                            color = if (selected) selectedColor else unselectedColor,
                            fontSize = if (selected) selectedSize else unselectedSize,
                            fontWeight = if (selected) selectedWeight else unselectedWeight,
                        )
                        // Fixed 2.dp gap between the title and the indicator slot.
                        Spacer(modifier = Modifier.height(2.dp))
                        // The slot keeps its height on every tab, so titles stay on one line.
                        Box(modifier = Modifier.size(indicatorWidth, indicatorHeight)) {
                            // A custom indicator is composed only under the selected tab, within
                            // the indicatorWidth x indicatorHeight slot that constrains it.
                            if (selected && indicator != null) {
                                indicator()
                            } else if (selected) {
                                // Default pill filling the slot, with a corner radius of half its
                                // height: 4.dp tall gives 2.dp corners and fully round ends.
                                Box(
                                    modifier = Modifier
                                        .size(indicatorWidth, indicatorHeight)
                                        .background(indicatorColor, RoundedCornerShape(indicatorHeight / 2))
                                )
                            }
                        }
                    }
                }
            }
            // Outside the scrolling row, so it stays put while the tabs scroll.
            tabRightContent()
        }
        // Drawn once under the whole row, tabs and right-hand content together.
        divider()
    }
}

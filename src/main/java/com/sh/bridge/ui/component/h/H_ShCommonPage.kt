/*
 * Builds full-screen page scaffolds drawn over a cropped background image, each with a title bar
 * holding a back icon, a title and optional trailing content above the caller's content.
 * H_ShCommonTabPage wraps H_ShCommonPage and places a tab column beside a VerticalPager, keeping
 * the two in step: the highlighted tab text comes from pagerState.currentPage, and a tab click
 * reports its index and then scrolls the pager in a coroutine. Back handling flows down to
 * H_CommonBack, which runs onBackClick and passes the log string to shSingleNoRippleClickable.
 * Many parameters form alias chains in which each default falls back to the previous name, and the
 * bodies read only the last name in each chain.
 */
package com.sh.bridge.ui.component.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.NavigateUp
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.colorB6F9FF
import kotlinx.coroutines.launch

/**
 * Page scaffold with the background, the title bar and then content in a column; each of title,
 * bgRes, backLogClick, titleRightContent and content is reachable through several alias
 * parameters.
 */
@Composable
fun H_ShCommonPage(
    modifier: Modifier = Modifier,
    navHostController: NavHostController = rememberNavController(),
    title: String = "",
    bgRes: Int = R.mipmap.bg_h_common_page,
    backLogClick: String? = null,
    onBackClick: () -> Unit = NavigateUp,
    titleRightContent: @Composable RowScope.() -> Unit = {},
    controller: NavHostController = navHostController,
    titleText: String = title,
    backTitle: String = titleText,
    middleTitle: String = backTitle,
    buttonText: String = middleTitle,
    bgResId: Int = bgRes,
    sensorLogCode: String? = backLogClick,
    backBtnClickEventName: String? = sensorLogCode,
    backClickName: String? = backBtnClickEventName,
    backAction: String? = backClickName,
    backEventName: String? = backAction,
    blackBtnEvent: String? = backEventName,
    rightLayout: @Composable RowScope.() -> Unit = titleRightContent,
    topActionView: @Composable RowScope.() -> Unit = rightLayout,
    rightComposable: @Composable RowScope.() -> Unit = topActionView,
    titleComponent: @Composable RowScope.() -> Unit = rightComposable,
    centerContent: @Composable RowScope.() -> Unit = titleComponent,
    customTitleBarSection: @Composable RowScope.() -> Unit = centerContent,
    pageContent: (@Composable ColumnScope.() -> Unit)? = null,
    bodyContent: (@Composable ColumnScope.() -> Unit)? = pageContent,
    bodyLayout: (@Composable ColumnScope.() -> Unit)? = bodyContent,
    content: @Composable ColumnScope.() -> Unit = bodyLayout ?: {}
) {
    // Locals shadow the first names with the ends of each chain, so a later alias wins: passing
    // title = "A" alone shows "A", but also passing middleTitle = "B" makes the bar show "B",
    // because buttonText defaults to middleTitle.
    val navHostController = controller
    // The default back goes up in the controller the caller gave, under whichever name.
    val onBackClick = if (onBackClick === NavigateUp) ({ navHostController.navigateUp(); Unit }) else onBackClick
    val title = buttonText
    val bgRes = bgResId
    val backLogClick = blackBtnEvent
    val titleRightContent = customTitleBarSection
    // The image is drawn first, so the column below paints on top of it.
    Box(modifier = modifier.fillMaxSize()) {
        Image(
            painter = painterResource(bgRes),
            contentDescription = "背景",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title bar is 38dp tall under 6dp of top padding, and its first item starts 44dp
            // in.
            Row(
                modifier = Modifier
                    .padding(top = 6.dp)
                    .fillMaxWidth()
                    .height(38.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                HorizontalSpace(44.dp)
                H_CommonBack(navHostController = navHostController, backLogClick = backLogClick, onBackClick = onBackClick)
                HorizontalSpace(3.dp)
                Text(
                    text = title,
                    color = colorB6F9FF,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                // With Start arrangement and no weight, the trailing content sits right after the
                // title text rather than at the far end.
                titleRightContent()
            }
            // Content fills the column under the bar; when no lambda is given and bodyLayout is
            // null, the empty fallback draws nothing.
            content()
        }
    }
}
/**
 * Row made of a leading gap, the tab column, a middle gap and then the caller's content, which
 * usually takes the remaining width.
 */
@Composable
fun H_CommonTabLayout(
    tabs: List<H_CommonTabItemData>,
    selectText: String,
    modifier: Modifier = Modifier,
    tabModifier: Modifier = Modifier,
    startSpace: Dp = 50.dp,
    middleSpace: Dp = 0.dp,
    tabFontSize: TextUnit = 12.sp,
    alignEnd: Boolean = false,
    onTabClick: (H_CommonTabItemData) -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        HorizontalSpace(startSpace)
        // The mutable copy is kept across recompositions and rebuilt only when tabs changes by
        // equality.
        val mutableTabs = remember(tabs) { tabs.toMutableList() }
        H_CommonTab(
            modifier = tabModifier.fillMaxHeight(),
            alignEnd = alignEnd,
            tabs = mutableTabs,
            selectText = selectText,
            fontSize = tabFontSize,
            onClick = onTabClick
        )
        HorizontalSpace(middleSpace)
        content()
    }
}
/**
 * Tab page: a titled H_ShCommonPage whose body pairs a tab column with a vertical pager that shows
 * one page per tab.
 */
@Composable
fun H_ShCommonTabPage(
    modifier: Modifier = Modifier,
    navHostController: NavHostController = rememberNavController(),
    title: String = "",
    tabs: List<H_CommonTabItemData> = emptyList(),
    bgRes: Int = R.mipmap.bg_h_common_page,
    backLogClick: String? = null,
    onBackClick: () -> Unit = NavigateUp,
    titleRightContent: @Composable RowScope.() -> Unit = {},
    pagerState: PagerState = rememberPagerState(pageCount = { tabs.size }),
    startSpace: Dp = 50.dp,
    middleSpace: Dp = 0.dp,
    tabFontSize: TextUnit = 12.sp,
    userScrollEnabled: Boolean = false,
    onTabClick: (Int) -> Unit = {},
    bottomContent: @Composable BoxScope.() -> Unit = {},
    rootNavController: NavHostController = navHostController,
    backBiTag: String? = backLogClick,
    leftClickReportEvent: String? = backBiTag,
    reportName: String? = leftClickReportEvent,
    backRecordTag: String? = reportName,
    rightButton: @Composable RowScope.() -> Unit = titleRightContent,
    actionContent: @Composable RowScope.() -> Unit = rightButton,
    titleEnd: @Composable RowScope.() -> Unit = actionContent,
    pageContent: @Composable PagerScope.(page: Int) -> Unit
) {
    val navHostController = rootNavController
    // The default back goes up in the controller the caller gave, under whichever name.
    val onBackClick = if (onBackClick === NavigateUp) ({ navHostController.navigateUp(); Unit }) else onBackClick
    // As in H_ShCommonPage, the last alias of each chain is the one used, so backRecordTag
    // overrides backLogClick and titleEnd overrides titleRightContent.
    val backLogClick = backRecordTag
    val titleRightContent = titleEnd
    val scope = rememberCoroutineScope()
    // The trailing lambda binds to the final content parameter, so the pageContent and bodyContent
    // aliases of the page are left at their defaults.
    H_ShCommonPage(
        modifier = modifier,
        navHostController = navHostController,
        title = title,
        bgRes = bgRes,
        backLogClick = backLogClick,
        onBackClick = onBackClick,
        titleRightContent = titleRightContent
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // getOrNull falls back to an empty selection when tabs is empty or currentPage is past
            // the list.
            H_CommonTabLayout(
                tabs = tabs,
                selectText = tabs.getOrNull(pagerState.currentPage)?.text ?: "",
                modifier = Modifier.fillMaxSize(1f),
                tabModifier = Modifier.padding(bottom = 50.dp),
                startSpace = startSpace,
                middleSpace = middleSpace,
                tabFontSize = tabFontSize,
                onTabClick = { tabItem ->
                    val index = tabs.indexOf(tabItem)
                    if (index >= 0) {
                        // indexOf returns the first equal item, so duplicate tabs all map to the
                        // lowest index, and an item not in tabs (-1) is ignored with no callback.
                        onTabClick(index)
                        // scrollToPage suspends, so it runs in the composition-bound scope; it
                        // jumps straight to the page without animating.
                        scope.launch {
                            pagerState.scrollToPage(index)
                        }
                    }
                }
            ) {

                // weight(1f) gives the pager the width left after the tab column and gaps; with
                // userScrollEnabled false by default, pages change only through tab clicks or
                // other holders of pagerState.
                VerticalPager(
                    state = pagerState,
                    modifier = Modifier
                        .padding(bottom = 50.dp, end = 50.dp)
                        .weight(1f)
                        .fillMaxHeight(),
                    userScrollEnabled = userScrollEnabled,
                    pageContent = pageContent
                )
            }
            // Drawn after the tab layout in the same Box, the bottom content overlays the
            // bottom-end corner.
            Box(modifier = Modifier.align(Alignment.BottomEnd)) {
                bottomContent()
            }
        }
    }
}
/**
 * Background-only variant with no title bar; content gets a full-size BoxScope over the fixed
 * background image.
 */
@Composable
fun H_ShCommonPageNoTitleBar(
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ){
        Image(painter = painterResource(R.mipmap.bg_h_common_page), contentDescription = "背景", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        Box(modifier = Modifier.fillMaxSize()){
            content()
        }
    }
}
/**
 * Back icon with a 38x27dp tap area; its default action goes up in the given controller and
 * ignores whether navigation happened.
 */
@Composable
fun H_CommonBack(
    navHostController: NavHostController,
    backLogClick: String? = null,
    onBackClick: () -> Unit = { navHostController.navigateUp() }
){
    ShIcon(
        painterResource(id = R.mipmap.icon_h_back),
        modifier = Modifier
            .width(38.dp).height(27.dp).shSingleNoRippleClickable(backLogClick) {
                onBackClick()
            },
    )
}

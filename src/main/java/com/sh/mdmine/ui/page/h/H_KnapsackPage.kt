/*
 * Composable backpack screen with two tabs. Its header holds a segmented tab switch and a mall
 * shortcut, and below it a horizontal pager shows one prop list per item category. The pager state
 * is the only record of which tab is selected. The tab highlights read its current page and tab
 * clicks scroll it, so swiping and tapping stay in step. Opening and leaving the page are each
 * logged once through a disposable effect.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.reportPageLog
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.h.H_ShCommonPage
import com.sh.bridge.ui.theme.color459976
import com.sh.bridge.ui.theme.color79C787
import com.sh.commondata.api.mine.bean.KnapsackCategoryEnum
import com.sh.mdmine.R
import kotlinx.coroutines.launch

@Composable
fun H_KnapsackPage(
    navHostController: NavHostController,
    index: Int = 0
) {

    // The size of this list sets the pager's page count, so label positions 0 and 1 must line up
    // with the when branches in the pager below.
    val tabArray = listOf("平台道具", "地图道具")

    // scrollToPage is a suspend function and click handlers are not coroutines, so the tab clicks
    // launch it in this composition-bound scope.
    val scope = rememberCoroutineScope()
    // The index argument is only the starting page. The state is remembered, so recomposing with a
    // different index later does not move the pager.
    val state = rememberPagerState(index) {
        tabArray.size
    }

    // Keyed on Unit, so the open log fires once when the page enters composition and the close log
    // fires once when it leaves.
    DisposableEffect(Unit) {
        reportPageLog("KNAPSACK_OPEN")
        onDispose {
            reportPageLog("KNAPSACK_CLOSE")
        }
    }

    H_ShCommonPage(
        controller = navHostController,
        backTitle = "我的背包",
        backAction = "KNAPSACK_BACK_CLICK",
        centerContent = {

            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // This 50dp gap is matched by the one at the end of the row, which keeps the
                // header content inset equally on both sides.
                HorizontalSpace(50.dp)

                // The 128dp track holds exactly two 64dp tabs side by side, so the highlighted tab
                // covers precisely half of it.
                Row(
                    modifier = Modifier
                        .size(128.dp, 21.dp)
                        .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(11.dp))
                        .clip(RoundedCornerShape(11.dp)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The highlight gradient is drawn in the same 11dp rounded shape as the track,
                    // so the selected half blends into the track's corners.
                    val selectedModifier = Modifier.size(64.dp, 21.dp)
                        .clip(RoundedCornerShape(11.dp))
                        .background(
                            brush = Brush.verticalGradient(listOf(color459976, color79C787)),
                            shape = RoundedCornerShape(11.dp)
                        )

                    // The unselected style is transparent, so the track's half-opaque black shows
                    // through behind that tab's label.
                    val unSelectedModifier = Modifier.size(64.dp, 21.dp)
                        .clip(RoundedCornerShape(11.dp))
                        .background(
                            color = Color.Transparent
                        )

                    // The highlight follows state.currentPage, which also changes on swipes. A
                    // click reports index 0 with the tab action and then jumps to page 0 without
                    // animating.
                    Box(
                        modifier = (if (state.currentPage == 0) selectedModifier else unSelectedModifier)
                            .shSingleClickable(
                                action = "KNAPSACK_TAB_CLICK",
                                params = mutableMapOf("index" to 0)
                            ) {
                                scope.launch {
                                    state.scrollToPage(0)
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {

                        Text(
                            text = tabArray[0],
                            color = Color.White,
                            fontSize = 10.sp
                        )
                    }

                    // This mirrors the first tab but for page 1. The index in the reported params
                    // must match the page it scrolls to.
                    Box(
                        modifier = (if (state.currentPage == 1) selectedModifier else unSelectedModifier)
                            .shSingleClickable(
                                action = "KNAPSACK_TAB_CLICK",
                                params = mutableMapOf("index" to 1)
                            ) {
                                scope.launch {
                                    state.scrollToPage(1)
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {

                        Text(
                            text = tabArray[1],
                            color = Color.White,
                            fontSize = 10.sp
                        )
                    }
                }

                // Takes up the remaining width, pushing the mall icon to the right end of the
                // header.
                FullScreenHorizontalSpace()

                ShIcon(
                    icon = painterResource(R.mipmap.icon_h_mall),
                    modifier = Modifier.size(57.dp, 18.dp)
                        .shSingleClickable(
                            action = "KNAPSACK_MALL_CLICK"
                        ) {
                            // Goes to the mall detail route. The backpack stays on the back stack,
                            // so returning lands on the same tab.
                            navHostController.navigate(CreateRouteUtils.mallDetail())
                        }
                )

                HorizontalSpace(50.dp)
            }
        },
        content = {

            HorizontalPager(
                state = state,
                modifier = Modifier.fillMaxSize()
            ) { page ->

                when (page) {
                    // Page 0 lists platform-category items, matching the first tab label.
                    0 -> {
                        H_KnapsackPropListPage(
                            navHostController = navHostController,
                            type = KnapsackCategoryEnum.PLATFORM
                        )
                    }

                    // Page 1 lists map-category items. Adding a page would need a new label in
                    // tabArray and a new branch here.
                    1 -> {
                        H_KnapsackPropListPage(
                            navHostController = navHostController,
                            type = KnapsackCategoryEnum.MAP
                        )
                    }
                }
            }
        }
    )
}

/*
 * Builds a mall screen whose two pages sit in a horizontal pager, with a two-segment toggle in the
 * title bar for switching between them. A single pager state is shared by the toggle and the
 * pager. The toggle reads its current page to choose which segment is highlighted and calls
 * scrollToPage when a segment is clicked. The pager then draws the content for that page. Page-log
 * events are sent when the screen opens and when it closes.
 */
package com.sh.mdmine.ui.page.h.mall

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.reportPageLog
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.h.H_ShCommonPage
import com.sh.bridge.ui.theme.color459976
import com.sh.bridge.ui.theme.color79C787
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun H_MallPage(navHostController: NavHostController,index: Int = 0) {
    val titleList = listOf("装扮商店", "地图商店")
    val coroutineScope = rememberCoroutineScope()
    // The page count comes from titleList.size, which is 2, so it matches the two segments, which
    // read titleList[0] and titleList[1] directly.
    val mPagerState = rememberPagerState(index) { titleList.size }

    // Keying on Unit runs the effect once when the screen enters composition, and runs onDispose
    // when it leaves, so each visit logs one open and one close event however often the screen
    // recomposes.
    DisposableEffect(Unit) {
        reportPageLog("MALL_DETAIL_OPEN")//商店页面
        onDispose {
            reportPageLog("MALL_DETAIL_CLOSE")
        }
    }

    H_ShCommonPage(
        navHostController = navHostController,
        title = "道具商城",
        backEventName = "MALL_DETAIL_BACK_CLICK",
        titleComponent = {
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                HorizontalSpace(50.dp)
                // The track is 128dp wide, which holds the two 64dp segments exactly.
                Row(
                    modifier = Modifier
                        .size(128.dp, 21.dp)
                        .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(11.dp))
                        .clip(RoundedCornerShape(11.dp)), verticalAlignment = Alignment.Top
                ) {
                    // Clipping comes before the background so that the gradient takes the rounded
                    // 11dp corners.
                    val selectedModifier = Modifier
                        .size(64.dp, 21.dp)
                        .clip(RoundedCornerShape(11.dp))
                        .background(
                            Brush.verticalGradient(listOf(color459976, color79C787)),
                            RoundedCornerShape(11.dp)
                        )
                    val nonSelectedModifier = Modifier
                        .size(64.dp, 21.dp)
                        .clip(RoundedCornerShape(11.dp))
                        .background(Color.Transparent)

                    // The highlight is chosen from currentPage, so swiping the pager also moves
                    // it; scrollToPage is a suspend call, which is why it is launched in the
                    // remembered coroutine scope.
                    Box(modifier = (if (mPagerState.currentPage == 0) selectedModifier else nonSelectedModifier).shSingleClickable {
                        coroutineScope.launch {  mPagerState.scrollToPage(0) }
                    }, contentAlignment = Alignment.Center) {
                        Text(text = titleList[0], color = Color.White, fontSize = 10.sp)
                    }

                    Box(modifier = (if (mPagerState.currentPage == 1) selectedModifier else nonSelectedModifier).shSingleClickable {
                        coroutineScope.launch { mPagerState.scrollToPage(1) }
                    }, contentAlignment = Alignment.Center
                    ) {
                        Text(text = titleList[1], color = Color.White, fontSize = 10.sp)
                    }
                }
                FullScreenHorizontalSpace()
                H_MallTitleMoney(navHostController)
                HorizontalSpace(50.dp)
            }
        },
    ) {
        HorizontalPager(state = mPagerState,modifier = Modifier
            .padding(end = 50.dp, bottom = 50.dp)
            .fillMaxSize()) {
            // Only indexes 0 and 1 draw content, which matches the page count of 2.
            when (it) {
                0 -> {
                    H_PlatformMallPage(navHostController)
                }
                1 -> {
                    H_MapMallPage(navHostController)
                }
            }
        }
    }
}

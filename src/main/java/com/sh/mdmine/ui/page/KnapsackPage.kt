/*
 * Composable screen that shows the user's prop inventory as two swipeable tabs, one for decoration
 * props and one for map props. The TabBar and the HorizontalPager share one pager state, so
 * tapping a tab animates the pager and swiping the pager moves the tab selection. Entering and
 * leaving the screen each dispatch a log intent to the view model, and the title's right action
 * opens the mall.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.tablayout.TabBar
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.commondata.api.mine.bean.KnapsackCategoryEnum
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.KnapsackViewModel
import kotlinx.coroutines.launch

/**
 * Desc: 道具背包
 */
@Composable
fun KnapsackPage(
    navHostController: NavHostController,
    index:Int = 0,
    vm: KnapsackViewModel = hiltViewModel()
) {
    // The order of these titles sets the page indices: index 0 is shown as the PLATFORM list and
    // index 1 as the MAP list in the when block below, so the two must stay in step.
    val titles = listOf("装扮道具", "地图道具")
    val scope = rememberCoroutineScope()
    // The pager starts on the index argument and its page count comes from titles.size; for
    // example, index = 1 opens directly on the map props tab.
    val pagerState = rememberPagerState(index){
        titles.size
    }

    // With Unit as the key the effect runs once when the page enters composition, not on
    // recomposition, so the open log fires once and onDispose sends the close log when the page
    // leaves composition.
    DisposableEffect(Unit) {
        vm.dispatch(intent = ReportLogIntent("KNAPSACK_OPEN"))
        onDispose {
            vm.dispatch(intent = ReportLogIntent("KNAPSACK_CLOSE"))
        }
    }

    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "我的背包",
        titleActionRight = {
            // 商城按钮
            ShIcon(
                painterResource(R.mipmap.mine_ic_mall_btn),
                modifier = Modifier
                    .size(57.dp, 18.dp)
                    .shSingleNoRippleClickable(logLabel = "KNAPSACK_MALL_CLICK") {
                        navHostController.navigateWithIntercept(CreateRouteUtils.mall())
                    }
            )
        },
        backLogLabel = "KNAPSACK_BACK_CLICK"
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            TabBar(
                modifier = Modifier
                    .padding(start = 8.dp, top = 10.dp)
                    .fillMaxWidth(),
                data = titles,
                { it },
                fontSize = 16.sp,
                selectedFontSize = 16.sp,
                spaceWidth = 16.dp,
                pagerState = pagerState,
                lineHeight = 4.dp,
                lineColor = Color.White,
                unSelectedColor = colorAEAEAE,
                divider = {},
                onClick = {
                    reportClickLog("KNAPSACK_TAB_CLICK", mutableMapOf("index" to it))
                    scope.launch {
                        // animateScrollToPage is a suspend function and onClick is not, so it runs
                        // in the composition-bound scope, which is cancelled when the page leaves
                        // composition.
                        pagerState.animateScrollToPage(it)
                    }
                }
            )
            VerticalSpace(7.dp)
            HorizontalDivider(color = color303030)

            // let only passes the same pagerState in as it, keeping the pager on the state the
            // TabBar drives.
            pagerState.let {
                HorizontalPager(state = it,
                    modifier = Modifier.fillMaxSize()
                ) { page ->
                    when (page) {
                        // The when has no else branch, so any page index other than 0 or 1 renders
                        // nothing; a title added without a matching branch gives an empty page.
                        0 -> {
                            KnapsackPropListPage(
                                navHostController, KnapsackCategoryEnum.PLATFORM
                            )
                        }

                        1 -> {
                            KnapsackPropListPage(
                                navHostController, KnapsackCategoryEnum.MAP
                            )
                        }
                    }
                }
            }
        }
    }
}

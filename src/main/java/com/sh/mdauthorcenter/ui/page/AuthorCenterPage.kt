/*
 * Shows a screen with a back button, a two-tab bar and a horizontal pager whose pages each show
 * AuthorCenterTestMapPage for a different TestMapType. The selected index lives in a saveable int
 * state. Tab taps write that state, one effect scrolls the pager to it, and a second effect copies
 * the pager's settled page back into it, so taps and swipes stay in step.
 */
package com.sh.mdauthorcenter.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.sh.bridge.ui.component.BaseBack
import com.sh.bridge.ui.component.FirstTabBar
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.mdauthorcenter.viewmodel.TestMapType

@Composable
fun AuthorCenterPage(
    navHostController: NavHostController
) {
    // The tab labels also set the page count, and their order must match the when branches below:
    // index 0 is SELF_TEST and index 1 is PUBLISH_TEST.
    val list = listOf("自测版本", "测试版本")
    val pagerState = rememberPagerState(pageCount = { list.size })
    val context = LocalContext.current
    // Because it is saveable, the selected tab survives recreation, and the pager is scrolled back
    // to it by the effect below; it starts at 0.
    val currentPage = rememberSaveable {
        mutableIntStateOf(0)
    }
    // This re-runs only when the index changes, e.g. a tap on tab 1 sets 1 and the pager jumps to
    // page 1 without animation.
    LaunchedEffect(currentPage.intValue) {
        pagerState.scrollToPage(currentPage.intValue)
    }
    // Keeps currentPage in step with swipes so a later tap on either tab changes the value.
    LaunchedEffect(pagerState.settledPage) {
        currentPage.intValue = pagerState.settledPage
    }
    Scaffold { it ->
        Column(
            modifier = with(Modifier) {
                // Only the Scaffold's top inner padding is applied; the bottom inset is ignored.
                background(ZjmsPlatformTheme.colors.contentBackground)
                    .padding(top = it.calculateTopPadding())
                    .fillMaxSize()
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(20.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                BaseBack(
                    navHostController = navHostController,
                    paddingValues = PaddingValues(start = 14.dp, end = 8.dp)
                )
                // weight(1f) gives the tab bar all the row width left after the back button.
                FirstTabBar(
                    tabs = list,
                    textMapping = { it },
                    pagerState = pagerState,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        currentPage.intValue = it
                    }
                )
            }
            HorizontalPager(pagerState, modifier = Modifier.fillMaxSize()) {
                // With two pages, only indexes 0 and 1 occur, so no other branch is needed.
                when (it) {
                    0 -> {
                        AuthorCenterTestMapPage(
                            navHostController, TestMapType.SELF_TEST
                        )
                    }

                    1 -> {
                        AuthorCenterTestMapPage(
                            navHostController, TestMapType.PUBLISH_TEST
                        )
                    }
                }
            }
        }
    }
}

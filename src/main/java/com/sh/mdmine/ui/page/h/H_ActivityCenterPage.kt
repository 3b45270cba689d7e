/*
 * Builds an activity screen that shows each activity from the view model's state as a side tab
 * next to a horizontal pager, with one page per activity. Activities without a type are dropped
 * first, so the tab list, the pager pages and the background lookup all index into the same
 * filtered list. The pager's current page picks the selected tab and the screen background, and
 * tapping a tab scrolls the pager. The rule icon in the top bar sets a shared flag that only the
 * visible page receives, and that page clears it through a callback.
 */
package com.sh.mdmine.ui.page.h

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.h.H_CommonTab
import com.sh.bridge.ui.component.h.H_CommonTabItemData
import com.sh.bridge.ui.component.h.H_ShCommonPage
import com.sh.commondata.api.mine.bean.HorizontalActivityInfo
import com.sh.commondata.api.mine.bean.HorizontalActivityType
import com.sh.mdmine.viewmodel.H_ActivityCenterViewModel

import kotlinx.coroutines.launch

@SuppressLint("UnrememberedMutableState")
@Composable
fun H_ActivityCenterPage(
    navHostController: NavHostController,
    vm: H_ActivityCenterViewModel = hiltViewModel()
) {
    // Removing untyped entries keeps index i the same across tabs, pages and backgrounds; a null
    // activityData gives an empty list.
    val activityList =
        vm.viewStates.activityData?.filter { it.activityType != null }.orEmpty()
    // Rebuilt on every recomposition from the filtered list, so entry i labels activityList[i]; a
    // null name shows as empty text.
    val tabTextList = mutableListOf<H_CommonTabItemData>()
    activityList.forEach {
        tabTextList.add(H_CommonTabItemData(it.name ?: ""))
    }
    // At least one page keeps the pager state valid with zero activities; in that case the count
    // is 1, but the pager itself is never drawn.
    val pagerState = rememberPagerState(
        pageCount = { tabTextList.size.coerceAtLeast(1) }
    )
    val pageScope = rememberCoroutineScope()
    // getOrNull covers the empty case, where current page 0 has no activity, so the lookup falls
    // back to the common background.
    var bgResidId = getActivityBgRes(activityList.getOrNull(pagerState.currentPage))
    // Remembered so that a rule request survives recompositions until the page consumes it.
    val showRule = remember { mutableStateOf(false) }
    H_ShCommonPage(
        navHostController = navHostController,
        titleText = "活动",
        bgResId = bgResidId,
        backClickName = "ACTIVITY_CENTER_BACK_CLICK",
        topActionView = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 54.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                Image(
                    painterResource(com.sh.mdmine.R.mipmap.icon_h_rule),
                    modifier = Modifier
                        .width(47.dp)
                        .height(21.dp)
                        .shSingleNoRippleClickable {
                            // Only raises the request; the visible activity page decides how to
                            // show its rules.
                            showRule.value = true
                        },
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds
                )
            }
        },
        content = {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // This guard also protects the coerceIn call below, which would throw with a range
                // of 0 to -1 on an empty list.
                if (tabTextList.isNotEmpty()) {
                    HorizontalSpace(16.dp)
                    H_CommonTab(
                        modifier = Modifier
                            .padding(bottom = 50.dp)
                            .fillMaxHeight(),
                        tabTextList = tabTextList,
                        selectedTab = tabTextList[pagerState.currentPage.coerceIn(0, tabTextList.size - 1)].text,
                        textFontSize = 11.sp
                    ) {
                        // Maps the tapped item back to its position; a negative index, meaning no
                        // match, skips scrolling.
                        val index = tabTextList.indexOf(it)
                        if (index >= 0) {
                            // scrollToPage suspends, so it runs in the composition's scope; it
                            // jumps straight to the page without animating.
                            pageScope.launch {
                                pagerState.scrollToPage(index)
                            }
                        }
                    }
                }
                if (activityList.isNotEmpty()) {
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                    ) { page ->
                        val activityInfo = activityList[page]
                        // The pager can compose neighbouring pages too, so only the current page
                        // gets the flag; otherwise an off-screen page could also open its rules.
                        val isShowRule = page == pagerState.currentPage && showRule.value
                        ActivityContent(
                            navHostController, activityInfo, isShowRule, {
                                // Clearing the flag after the page handles it stops the rules from
                                // reopening on the next recomposition.
                                showRule.value = false
                            }
                        )
                    }
                }

            }
        }
    )
}

/**
 * Sends each activity type to its own page and passes a missing activityId on as an empty string;
 * a null type draws nothing.
 */
@Composable
private fun ActivityContent(
    navHostController: NavHostController,
    activity: HorizontalActivityInfo,
    showRuleRequested: Boolean = false,
    onRuleHandled: () -> Unit = {}
) {
    when (activity.activityType) {
        HorizontalActivityType.FIRST_RECHARGE,
        -> {
            H_FirstRechargePage(navHostController, activity.activityId ?: "", showRuleRequested, onRuleHandled)
        }

        HorizontalActivityType.SEVEN_DAY,
        -> {
            H_SevenDayNewbiePage(navHostController, activity.activityId ?: "", showRuleRequested, onRuleHandled)
        }

        HorizontalActivityType.RESERVED -> {
            H_ReservedActivityPage(navHostController, activity.activityId ?: "", showRuleRequested, onRuleHandled)
        }

        null -> {

        }
    }
}

/**
 * Maps the current activity's type to a background; a missing activity and RESERVED both get the
 * common background.
 */
private fun getActivityBgRes(
    activity: HorizontalActivityInfo?,
): Int = when (activity?.activityType) {
    null -> R.mipmap.bg_h_common_page
    HorizontalActivityType.FIRST_RECHARGE -> com.sh.mdmine.R.mipmap.bg_h_first_recharge_page
    HorizontalActivityType.SEVEN_DAY -> com.sh.mdmine.R.mipmap.bg_h_seven_day_page
    HorizontalActivityType.RESERVED -> R.mipmap.bg_h_common_page
}

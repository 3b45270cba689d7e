/*
 * Shows a two-tab page with a title bar. Page 0 renders H_MessageListPage and page 1 renders
 * FansMessageListPage, and both the message list and the header share one MessageListViewModel
 * from hiltViewModel. The root's measured width is kept in pageWidth and passed to the message
 * list. While the first tab is current and viewStates.hasNotReceiveReward is true, a gradient
 * button in the header dispatches a reward-claim intent. Open and close log intents bracket the
 * time the page is in composition.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.h.H_CommonTabItemData
import com.sh.bridge.ui.component.h.H_ShCommonTabPage
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.ui.page.FansMessageListPage
import com.sh.mdmine.viewmodel.MessageListIntent
import com.sh.mdmine.viewmodel.MessageListViewModel

@Composable
fun H_MessageCenterPage(navHostController: NavHostController) {
    // Built again on every recomposition; the pager's page count reads its size, so a third entry
    // would add a page that the when block below does not render.
    val tabList = mutableListOf(H_CommonTabItemData("消息"),H_CommonTabItemData("粉丝"))
    val pagerState = androidx.compose.foundation.pager.rememberPagerState(pageCount = {tabList.size})
    // Holds the root width in pixels. It starts at 0, so the message list receives 0 until the
    // first layout pass reports a size.
    var pageWidth = remember { mutableIntStateOf(0) }
    val model=hiltViewModel<MessageListViewModel>()

    // Keyed on Unit, so the effect runs once each time the page enters composition, and onDispose
    // runs once when it leaves. Recompositions do not repeat the open/close log pair.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("MESSAGE_CENTER_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("MESSAGE_CENTER_CLOSE"))
        }
    }
    H_ShCommonTabPage(
        modifier = Modifier.onGloballyPositioned{
                layoutCoordinates -> pageWidth.intValue = layoutCoordinates.size.width
            },
        rootNavController = navHostController,
        title = "通知",
        tabs = tabList,
        reportName = "MESSAGE_CENTER_BACK_CLICK",
        pagerState = pagerState,
        rightButton = {
            Box(modifier = Modifier
                .padding(end = 50.dp)
                .height(50.dp),contentAlignment = Alignment.Center){
                // Reading currentPage here hides the button as soon as the pager moves off the
                // first tab.
                if(pagerState.currentPage==0&&model.viewStates.hasNotReceiveReward){
                    HorizontalGradientButton(
                        text = "一键领取",
                        modifier = Modifier
                            .width(111.dp)
                            .height(32.dp),
                        startColor = colorAB9462,
                        endColor = colorE1BD76,
                        textColor = Color.Black,
                        textSize = 16.sp,
                        cornerRadius = 20.dp,
                    ){
                        // Goes to the same ViewModel instance that is passed to H_MessageListPage
                        // below.
                        model.dispatch(MessageListIntent.ReceiveNoticeReward(null))
                    }
                }
            }
        }
    ) {
        // The page index comes from the tab page. Index 0 gets the shared model and measured
        // width, and index 1 gets only the nav controller.
        when(it){
            0->{
                H_MessageListPage(pageWidth.intValue,model)
            }
            1->{
                FansMessageListPage(navHostController)
            }
        }
    }
}

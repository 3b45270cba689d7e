/*
 * Shows a two-tab friend center whose custom top bar switches the body between the friend list
 * page and the message center page. The selected tab lives in local remembered state: tapping a
 * header writes it, and the change recomposes both the header highlight and the body. A disposable
 * effect sends an open log event through the view model when the page enters composition and a
 * close event when it leaves. Only the message tab header carries a red point.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.Point
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.theme.color5FE297
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.FriendCenterViewModel

@Composable
fun FriendCenterPage(
    navHostController: NavHostController,
    vm: FriendCenterViewModel = hiltViewModel()
) {
    // Held with remember, not rememberSaveable, so the page opens on FRIEND each time it re-enters
    // composition.
    var selectedTabValue by remember { mutableStateOf(FriendCenterTab.FRIEND) }

    // Keyed on Unit, so the effect runs once per entry into composition, and each open event is
    // paired with exactly one close event from onDispose.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("FRIEND_CENTER_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("FRIEND_CENTER_CLOSE"))
        }
    }

    CommonPageWithEasyTitle(
        navHostController = navHostController,
        backLogClick = "FRIEND_CENTER_BACK_CLICK",
        topBar = {
            // Only the message tab shows the red point
            val showPoint = remember { { tab: FriendCenterTab -> tab == FriendCenterTab.MESSAGE } }
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The tab headers are spaced 70dp apart, and the outer full-width Row centres the
                // group.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(70.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Headers follow the enum's declaration order, so a new entry gets a header
                    // automatically but also needs its own branch in the body's when.
                    FriendCenterTab.entries.forEach { tab ->
                        val selected = tab == selectedTabValue
                        Column(
                            modifier = Modifier.shSingleClickable(onClick = {
                                selectedTabValue = tab
                            }),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Row(
                                verticalAlignment = Alignment.Top,
                                horizontalArrangement = Arrangement.Start,
                            ) {
                                Text(
                                    text = tab.title,
                                    color = if (selected) color5FE297 else Color.White,
                                    fontSize = 16.sp
                                )
                                // The point sits after the title, top-aligned, so it reads as a
                                // badge on the text's upper edge.
                                if (showPoint(tab)) {
                                    Point(Modifier)
                                }
                            }

                            Spacer(modifier = Modifier.height(4.dp))
                            // The underline is always laid out and only turns transparent when its
                            // tab is unselected, so switching tabs never shifts header height.
                            Box(
                                modifier = Modifier
                                    .width(31.dp)
                                    .height(3.dp)
                                    .clip(RoundedCornerShape(2.dp))
                                    .background(if (selected) color5FE297 else Color.Transparent)
                            )
                        }
                    }
                }
            }
        }
    ) {
        // Switching tabs replaces the body composable, so the page left behind loses its
        // composition state.
        when (selectedTabValue) {
            FriendCenterTab.FRIEND -> FriendTabPage(navHostController)
            FriendCenterTab.MESSAGE -> MessageCenterPage(navHostController)
        }
    }
}

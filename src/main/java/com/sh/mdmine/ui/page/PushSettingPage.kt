/*
 * Renders the push settings as a scrollable column built from vm.viewStates.pushList: for each
 * group a title, then for each of its items a 43dp row with the name on the left and a switch icon
 * at the end. The icon is picked from item.on on every recomposition. A tap only dispatches
 * SetPushItem with the group and item positions; the view model owns the list and any change to
 * it. Open and close events are reported through ReportLogIntent.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.R
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.PushSettingIntent
import com.sh.mdmine.viewmodel.PushSettingViewModel

/**
 * 推送设置：one titled group per PushInfo, one switch row per PushItem. A tap asks the server to
 * flip that item; the switch moves when the server agrees.
 */
@Composable
fun PushSettingPage(
    navHostController: NavHostController,
    vm: PushSettingViewModel = hiltViewModel()
) {
    // Keyed on Unit: one open log per visit, paired with one close log.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("PUSH_SETTING_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("PUSH_SETTING_CLOSE"))
        }
    }
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "推送设置",
        backLogClick = "PUSH_SETTING_BACK_CLICK"
    ) {
        // verticalScroll on a plain Column composes every group and row at once, with no lazy
        // list; the scroll position is remembered across recompositions.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null pushList draws nothing, a group with null items draws only its title, and a
            // null name shows as empty text.
            vm.viewStates.pushList?.forEachIndexed { parentIndex, group ->
                Text(
                    text = group.name ?: "",
                    modifier = Modifier.padding(start = 17.dp, top = 16.dp, bottom = 8.dp),
                    color = ZjmsPlatformTheme.colors.text3Color,
                    fontSize = 14.sp
                )
                group.items?.forEachIndexed { index, item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(43.dp)
                            .background(ZjmsPlatformTheme.colors.largeCardBackground)
                            .padding(horizontal = 17.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = item.name ?: "",
                            color = ZjmsPlatformTheme.colors.text1Color,
                            fontSize = 16.sp
                        )
                        FullScreenHorizontalSpace()
                        // A null on shows as off.
                        ShIcon(
                            imagePainter = painterResource(if (item.on == true) R.mipmap.icon_switch_on else R.mipmap.icon_switch_off),
                            modifier = Modifier
                                .size(40.dp, 20.dp)
                                .clickable {
                                    // The pair (parentIndex, index) locates the item, e.g. (1, 0)
                                    // is the first item of the second group; the indices come from
                                    // the list as drawn, so they match only while the view model's
                                    // list keeps the same order.
                                    vm.dispatch(PushSettingIntent.SetPushItem(parentIndex, index))
                                },
                        )
                    }
                    // A 2dp gap follows every row, including the last of a group, before the next
                    // group's 16dp title padding.
                    VerticalSpace(2.dp)
                }
            }
        }
    }
}

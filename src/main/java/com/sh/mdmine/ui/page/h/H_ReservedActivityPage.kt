/*
 * Shows an activity page that reports open and close events through its view model and hands it
 * the activity id. The visible content is a fixed 300 by 100 dp row centred in a full-screen box.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.H_ReservedActivityViewModel

@Composable
fun H_ReservedActivityPage(
    navHostController: NavHostController,
    activityId: String,
    showRuleRequested: Boolean = false,
    onRuleHandled: () -> Unit = {},
    vm: H_ReservedActivityViewModel = hiltViewModel()
) {
    // Keying on Unit runs this effect once per entry into composition, so each open report is
    // paired with exactly one close report when the page leaves composition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("ACTIVITY_CENTER_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("ACTIVITY_CENTER_CLOSE"))
        }
    }
    // Keyed on activityId, so a new id from the caller is passed to the view model again without
    // triggering another open/close report.
    LaunchedEffect(activityId) {
        vm.setActivityId(activityId)
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Clickable area with no content and no action
            Row(
                modifier = Modifier.size(300.dp,100.dp)
                .shSingleNoRippleClickable{ }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            }
        }
    }

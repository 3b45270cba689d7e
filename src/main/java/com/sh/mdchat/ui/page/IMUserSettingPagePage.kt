/*
 * Compose page that logs open and close events through its view model, tied to how long the page
 * stays in composition.
 */
package com.sh.mdchat.ui.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.core.base.ReportLogIntent
import com.sh.mdchat.viewmodel.IMUserSettingPageViewModel

@Composable
fun IMUserSettingPagePage(
    navHostController: NavHostController,
    vm: IMUserSettingPageViewModel = hiltViewModel()
) {


    // Keyed on Unit, so recomposition never re-dispatches the open event; the close event fires
    // once, when the page leaves composition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("I_MUSER_SETTING_PAGE_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("I_MUSER_SETTING_PAGE_CLOSE"))
        }
    }
}

/*
 * Shows the screen that confirms an account-cancellation request, counts down, and then logs the
 * user out. On entering, the page starts the view model's countdown and logs an open event. A
 * keyed effect watches the remaining seconds and, once they reach zero, returns to the home tab
 * and posts a login request. The user can also exit at once through the button, which cancels the
 * account via the Hilt login entry point.
 */
package com.sh.mdmine.ui.page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.base.LocalActivity
import com.sh.bridge.consts.MainTabIndex
import com.sh.bridge.ktx.goBackToHomePage
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.core.base.ReportLogIntent
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.GlobalApp
import com.sh.mdmine.viewmodel.AccountCancelApplySuccessIntent
import com.sh.mdmine.viewmodel.AccountCancelApplySuccessViewModel
import com.sh.mwchannel.di.LoginEntryPoint
import dagger.hilt.android.EntryPointAccessors

@Composable
fun AccountCancelApplySuccessPage(
    navHostController: NavHostController,
    vm: AccountCancelApplySuccessViewModel = hiltViewModel()
) {
    // Captured once here so the button's click handler can pass the hosting activity to
    // cancelAccount.
    val activity = LocalActivity.current

    BackHandler(false)  {}

    // Keyed on Unit, so the countdown starts and the open log is sent once per entry, not on every
    // recomposition; onDispose pairs it with a close log when the page leaves composition.
    DisposableEffect(Unit) {
        vm.dispatch(AccountCancelApplySuccessIntent.StartCountdown)
        vm.dispatch(ReportLogIntent("ACCOUNT_CANCEL_APPLY_SUCCESS_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("ACCOUNT_CANCEL_APPLY_SUCCESS_CLOSE"))
        }
    }

    // When the countdown runs out, return home and request a fresh login
    LaunchedEffect(vm.viewStates.countdownTime) {
        // The effect re-runs whenever countdownTime changes, including the first composition, so a
        // value already at or below zero navigates away immediately.
        if (vm.viewStates.countdownTime <= 0) {
            // Navigation happens before the login event is posted, so the login request is raised
            // with the home tab already on the back stack.
            navHostController.goBackToHomePage(MainTabIndex.HOME.index)
            postEventValue("Base.Login", true)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ZjmsPlatformTheme.colors.contentBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        VerticalSpace(120.dp)
        Text(
            text = "已提交注销申请",
            color = Color.White,
            fontSize = 20.sp
        )
        VerticalSpace(33.dp)
        Text(
            text = buildAnnotatedString {
                val text = "将自动退出登录…"
                append(text)
                // Only the remaining-seconds part is green. For example, a countdown of 5 renders
                // as the grey prefix followed by a green "5S".
                withStyle(style = SpanStyle(color = color49A984)) {
                    append("${vm.viewStates.countdownTime}S")
                }
            },
            color = ZjmsPlatformTheme.colors.text3Color,
            fontSize = 13.sp
        )

        VerticalSpace(140.dp)
        // The click looks up LoginEntryPoint from the application component at tap time rather
        // than injecting it into the page.
        AppButton(
            "立即退出",
            modifier = Modifier
                .padding(horizontal = 33.dp)
                .fillMaxWidth()
                .height(40.dp),
            backgroundColor = colorFE6256,
            textColor = Color.Black,
            textSize = 20.sp,
            shape = 20.dp,
            messageTag = "ACCOUNT_CANCEL_APPLY_SUCCESS_EXIT_CLICK",
            onClick = {
                EntryPointAccessors.fromApplication(
                    GlobalApp.get(), LoginEntryPoint::class.java
                ).loginEntryPoint().cancelAccount(activity, navHostController)
            },
        )
    }
}

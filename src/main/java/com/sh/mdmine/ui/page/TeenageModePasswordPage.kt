/*
 * Shows a four-digit password entry screen for teenage mode, with its heading, hint and the intent
 * it sends all chosen by the `from` step: SETTING, CONFIRM or INPUT. Each value the code field
 * hands back goes to the view model as the matching intent. The page does not check the password
 * itself. It watches `vm.viewStates.success` and returns to the home tab once that turns true. It
 * also logs one open event and one close event around its time on screen.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.MainTabIndex
import com.sh.bridge.consts.PasswordFromEnum
import com.sh.bridge.ktx.goBackToHomePage
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.verifycode.VerificationCodeTextField
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.TeenageModePasswordIntent
import com.sh.mdmine.viewmodel.TeenageModePasswordViewModel

/**
 * 青少年模式密码界面
 */
@Composable
fun TeenageModePasswordPage(
    navHostController: NavHostController,
    from: PasswordFromEnum,
    vm: TeenageModePasswordViewModel = hiltViewModel()
) {
    // Keyed on Unit, this effect runs once when the page enters composition, and its onDispose
    // runs once when the page leaves. That gives exactly one OPEN log and one CLOSE log per visit.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("TEENAGE_MODE_PASSWORD_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("TEENAGE_MODE_PASSWORD_CLOSE"))
        }
    }

    // Keyed on the success flag, this effect reruns whenever the flag changes, but it navigates
    // only when the flag is true. If success is already true on first composition, the page leaves
    // at once.
    LaunchedEffect(vm.viewStates.success) {
        if (vm.viewStates.success) {
            navHostController.goBackToHomePage(MainTabIndex.HOME.index)
        }
    }

    CommonPageWithEasyTitle(
        controller = navHostController,
        title = "",
        realBackClickTag = "TEENAGE_MODE_PASSWORD_BACK_CLICK"
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            VerticalSpace(height = 40.dp)

            // The `when` covers all three enum values with no else branch, so adding a value to
            // PasswordFromEnum makes this title, the hint below and the dispatch further down fail
            // to compile until each one handles it.
            Text(
                text = when (from) {

                    PasswordFromEnum.SETTING -> "设置密码"
                    PasswordFromEnum.CONFIRM -> "确认密码"
                    PasswordFromEnum.INPUT -> "输入密码"

                }, fontSize = 20.sp, color = ZjmsPlatformTheme.colors.text1Color
            )

            VerticalSpace(height = 29.dp)

            Text(
                text = when (from) {

                    PasswordFromEnum.SETTING -> "开启青少年模式，请先设置独立密码"
                    PasswordFromEnum.CONFIRM -> "请二次确认独立密码"
                    PasswordFromEnum.INPUT -> "请输入独立密码以关闭青少年模式"

                }, fontSize = 16.sp, color = ZjmsPlatformTheme.colors.textHint
            )

            VerticalSpace(height = 25.dp)

            Box(
                modifier = Modifier
                    .padding(horizontal = 60.dp)
                    .fillMaxWidth()
            ) {
                // The lambda receives the code the field hands back and passes it on unchanged.
                // Checking the password, such as comparing the CONFIRM entry with the SETTING
                // entry, is left to the view model.
                VerificationCodeTextField(
                    codeLength = 4, fontSize = 26.sp
                ) {
                    when (from) {

                        PasswordFromEnum.SETTING -> vm.dispatch(
                            TeenageModePasswordIntent.SettingPassword(it)
                        )

                        PasswordFromEnum.CONFIRM -> vm.dispatch(
                            TeenageModePasswordIntent.ConfirmPassword(it)
                        )

                        PasswordFromEnum.INPUT -> vm.dispatch(
                            TeenageModePasswordIntent.InputPassword(it)
                        )
                    }
                }
            }
        }
    }
}

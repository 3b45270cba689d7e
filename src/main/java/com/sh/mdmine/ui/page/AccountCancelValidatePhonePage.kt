/*
 * Compose screen that asks the user to confirm their phone with a verification code before account
 * cancellation. It reads the view model's state: the phone number to show, a countdown value in
 * currentTime, and the checkVerifyCodeSuccess flag. It sends view model intents to request a code
 * and to check the typed code. Open and close log events are sent as the screen enters and leaves
 * composition. Once the view model marks the code as verified, the screen removes itself from the
 * back stack and opens the cancellation-apply route.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.textfield.EditText
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color56A3C0
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.AccountCancelValidatePhoneIntent
import com.sh.mdmine.viewmodel.AccountCancelValidatePhoneViewModel

/**
 * The view model defaults to the Hilt-provided instance, so callers normally pass only the
 * navigation controller.
 */
@Composable
fun AccountCancelValidatePhonePage(
    navHostController: NavHostController,
    vm: AccountCancelValidatePhoneViewModel = hiltViewModel()
) {

    // The custom saver keeps only the string, so after the state is restored the TextFieldValue is
    // rebuilt with its default selection and the cursor is placed at the start of the text.
    var text by rememberSaveable(
        stateSaver = mapSaver(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue(it["text"] as? String ?: "") }
        )
    ) {
        mutableStateOf(TextFieldValue(""))
    }

    // This flag starts true and changes only in onValueChange. It is saved separately from the
    // text, so both values come back together after the state is restored.
    val disabled = rememberSaveable {
        mutableStateOf(true)
    }

    // 埋点
    DisposableEffect(Unit) {
        // The empty key makes the open event fire once each time the page enters composition, and
        // onDispose pairs it with a close event when the page leaves composition.
        vm.dispatch(ReportLogIntent("ACCOUNT_CANCEL_VALIDATE_PHONE_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("ACCOUNT_CANCEL_VALIDATE_PHONE_CLOSE"))
        }
    }

    // This block re-runs whenever checkVerifyCodeSuccess changes, but it navigates only when the
    // value is true. Popping first removes this page, so pressing back on the apply page does not
    // return here.
    LaunchedEffect(vm.viewStates.checkVerifyCodeSuccess) {
        if (vm.viewStates.checkVerifyCodeSuccess == true) {
            //校验验证码成功后跳转申请注销页
            navHostController.popBackStack()
            navHostController.navigate("/mine/AccountCancelApply")
        }
    }

    CommonPageWithEasyTitle(navHostController, "", logRef = "ACCOUNT_CANCEL_VALIDATE_PHONE_BACK_CLICK") {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(height = 30.dp)
            Text(
                text = "申请账号注销",
                fontSize = 20.sp,
                color = ZjmsPlatformTheme.colors.text1Color,
                modifier = Modifier.padding(start = 55.dp)
            )
            VerticalSpace(height = 16.dp)
            Text(
                text = "为了您的账号安全，请先通过手机验证后再进行下一步操作",
                color = ZjmsPlatformTheme.colors.textHint,
                fontSize = 16.sp,
                modifier = Modifier.padding(horizontal = 54.dp)
            )

            VerticalSpace(height = 43.dp)
            // The phone number is shown exactly as the view state provides it, with no formatting
            // done here.
            Text(
                text = vm.viewStates.mobile,
                color = color49A984,
                fontSize = 20.sp,
                modifier = Modifier.padding(start = 54.dp)
            )

            VerticalSpace(height = 42.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(34.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Any non-empty input enables the verify button, because the code length is not
                // checked here. For example, typing "1" gives disabled = false. The value 6 is
                // only passed to EditText as maxLength.
                EditText(
                    value = text,
                    onValueChange = {
                        text = it
                        disabled.value = text.text.isEmpty()
                    },
                    textStyle = TextStyle(
                        color =  ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 14.sp
                    ),
                    modifier = Modifier
                        .padding(start = 54.dp)
                        .fillMaxHeight()
                        .weight(1f),
                    singleLine = true,
                    maxLength = 6,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number
                    ),
                    placeholder = { Text(text = "请输入验证码", fontSize = 14.sp, color = ZjmsPlatformTheme.colors.textHint) }
                )
                // currentTime controls both the label and the click. For example, when currentTime
                // is 45 the label reads "45秒后重发" in the hint colour and clicks are disabled. At 0
                // or below, the label shows the send prompt in the accent colour and can be
                // clicked.
                Text(
                    text = if (vm.viewStates.currentTime > 0) ("${vm.viewStates.currentTime}秒后重发") else "发送验证码",
                    fontSize = 13.sp,
                    color = if (vm.viewStates.currentTime > 0) ZjmsPlatformTheme.colors.textHint else color56A3C0,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = 54.dp)
                        .shSingleClickable(
                            singleClickReportId = "ACCOUNT_CANCEL_VALIDATE_PHONE_SEND_VALIDATE_CODE_CLICK",
                            disable = vm.viewStates.currentTime > 0L
                        ) {
                            // Only the intent is sent from here. Any change to currentTime comes
                            // back through vm.viewStates.
                            vm.dispatch(AccountCancelValidatePhoneIntent.SendVerifyCode)
                        },
                )
            }
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 54.dp),
                color = ZjmsPlatformTheme.colors.line
            )

            VerticalSpace(height = 90.dp)
            // The button sends the raw field text to CheckVerifyCode. The outcome is not handled
            // in the click itself but is picked up by the LaunchedEffect watching
            // checkVerifyCodeSuccess.
            HorizontalButton(
                text = "立即验证",
                startColor = commonBtnStart,
                endColor = commonBtnEnd,
                textStyle = 20.sp,
                cornerRadius = 20.dp,
                modifier = Modifier
                    .padding(horizontal = 33.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                disable = disabled.value,
                singleClickReportId = "ACCOUNT_CANCEL_VALIDATE_PHONE_VALIDATE_CLICK",
            ) {
                //校验验证码
                vm.dispatch(AccountCancelValidatePhoneIntent.CheckVerifyCode(text.text))
            }
        }
    }
}

/*
 * Renders a form where the user enters a phone number (up to 11 characters) and a verification
 * code (up to 6), asks the view model to send a code, and submits both for checking. User actions
 * become BindPhoneIntent values passed to vm.dispatch. The view model answers through
 * viewStates.loginSuccess, which closes the page, and through lockedTillSecond, which drives the
 * resend countdown. The phone and code text live in saveable local state, and a local canSubmit
 * flag, recomputed on every edit, decides whether the confirm button is disabled. Opening and
 * closing the page are logged as report intents whose prefix depends on vm.hasPhone.
 */
package com.sh.mdmine.ui.page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.textfield.EditText
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.BaseBack
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.CommonPageNoTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color383838
import com.sh.bridge.ui.theme.color56A3C0
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.viewmodel.BindPhoneIntent
import com.sh.bridge.viewmodel.BindPhoneViewModel
import com.sh.core.base.ReportLogIntent
import com.sh.core.flowbus.FlowBus
import com.sh.core.flowbus.postEventValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * navHostController is used both to leave the page and to hand a result to the previous back-stack
 * entry; vm defaults to a Hilt-provided BindPhoneViewModel.
 */
@Composable
fun BindPhonePage(
    navHostController: NavHostController,
    vm: BindPhoneViewModel = hiltViewModel()
) {
    // After a successful login, report it to the previous page and go back.
    LaunchedEffect(vm.viewStates.loginSuccess) {
        // The effect is keyed on the flag, so it reruns whenever loginSuccess changes; this check
        // skips the false case, including the first run.
        if (vm.viewStates.loginSuccess) {
            // The flag is written into the previous entry's savedStateHandle before popping, so
            // that entry can read it once it is back on top; with no previous entry the ?. chain
            // writes nothing and only the pop happens.
            navHostController.previousBackStackEntry?.savedStateHandle?.set("LoginStatus", true)
            navHostController.popBackStack()
        }
    }

    // Keyed on Unit, the body runs once when the page enters composition and onDispose runs once
    // when it leaves, giving paired _OPEN and _CLOSE events.
    DisposableEffect(Unit) {
        // With hasPhone true the event is "CHANGE_PHONE_OPEN", otherwise "BIND_PHONE_OPEN".
        vm.dispatch(ReportLogIntent((if (vm.hasPhone) "CHANGE_PHONE" else "BIND_PHONE") + "_OPEN"))
        onDispose {
            // hasPhone is read again at disposal, so the close prefix follows its value at that
            // moment rather than at opening.
            vm.dispatch(ReportLogIntent((if (vm.hasPhone) "CHANGE_PHONE" else "BIND_PHONE") + "_CLOSE"))
        }
    }

    // The value is 0 until the flow emits; any positive value is shown as remaining seconds and
    // disables the send-code link.
    val lockedTill by vm.lockedTillSecond.collectAsState(0L)

    // Only the text is saved, so on restore the selection is reset; a missing or non-String entry
    // restores as empty text.
    var phone by rememberSaveable(
        stateSaver = mapSaver<TextFieldValue>(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue(it["text"] as? String ?: "") },
        )
    ) {
        mutableStateOf(
            TextFieldValue(
                "",
            )
        )
    }
    // This uses the same saver as phone, so the two fields save and restore independently.
    var code by rememberSaveable(
        stateSaver = mapSaver<TextFieldValue>(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue(it["text"] as? String ?: "") },
        )
    ) {
        mutableStateOf(
            TextFieldValue(
                "",
            )
        )
    }

    // The flag is passed as HorizontalButton's disable, so true keeps the confirm button disabled;
    // it starts true because both fields start empty.
    var canSubmit by rememberSaveable {
        mutableStateOf(true)
    }

    val scope = rememberCoroutineScope()

    // The handler is enabled unconditionally, so system back always runs it instead of the default
    // pop.
    BackHandler(true) {
        // When pageType is "0", the "Base.Login" event is posted at once and navigation waits 200
        // ms in a coroutine tied to this composition; any other page type only navigates up.
        if (vm.pageType == "0") {
            scope.launch {
                delay(200)
                navHostController.navigateUp()
            }
            FlowBus.getInstance().postEventValue("Base.Login", true)
        } else {
            navHostController.navigateUp()
        }
    }

    CommonPageNoTitle {

        // This on-screen back button navigates up first and then posts "Base.Login" with no delay,
        // the reverse order of the system back handler.
        BaseBack(
            logCode = "BIND_PHONE_BACK_CLICK",
            navHostController = navHostController,
            onClick = {
                if (vm.pageType == "0") {
                    navHostController.navigateUp()
                    FlowBus.getInstance().postEventValue("Base.Login", true)
                } else {
                    navHostController.navigateUp()
                }
            }
        )

        VerticalSpace(24.dp)
        Text(
            text = if (vm.hasPhone) "更换手机号码" else "绑定手机号码",
            color = ZjmsPlatformTheme.colors.text4Color,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 54.dp),
        )

        Row(
            modifier = Modifier
                .padding(top = 56.dp)
                .fillMaxWidth()
                .height(32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "+86",
                color = ZjmsPlatformTheme.colors.text5Color,
                fontSize = 16.sp,
                modifier = Modifier
                    .padding(start = 54.dp)
                    .align(Alignment.CenterVertically),
            )

            // Each edit recomputes canSubmit from both fields: a phone of "12345" with code "1234"
            // gives true (disabled), while 11 characters plus any non-empty code gives false;
            // maxLength 11 caps the input, so length < 11 is the only length check needed.
            EditText(
                value = phone,
                onValueChange = {
                    phone = it
                    canSubmit = phone.text.isEmpty() || phone.text.length < 11 || code.text.isEmpty()
                },
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(start = 15.dp),
                textStyle = TextStyle.Default.copy(
                    color = ZjmsPlatformTheme.colors.text4Color,
                    fontSize = 14.sp,
                ),
                placeholder = {
                    Text(
                        text = if (vm.hasPhone) "请输入新手机号码" else "请输入手机号码",
                        color = ZjmsPlatformTheme.colors.textHint,
                        fontSize = 14.sp,
                    )
                },
                maxLength = 11,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            )

            // The clear icon appears only while the phone field has text.
            if (phone.text.isNotEmpty()) {
                ShIcon(
                    icon = painterResource(id = R.mipmap.icon_input_clear),
                    modifier = Modifier
                        .padding(end = 54.dp)
                        .size(16.dp)
                        .align(Alignment.CenterVertically)
                        .clickable {
                            // Clearing the phone sets canSubmit to true directly, which is what
                            // the edit rule gives for an empty phone.
                            phone = TextFieldValue("")
                            canSubmit = true
                        },
                )
            }
        }

        HorizontalDivider(
            Modifier.padding(horizontal = 54.dp),
            color = color383838
        )

        Row(
            modifier = Modifier
                .padding(top = 14.dp)
                .fillMaxWidth()
                .height(32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The code field applies the same rule on each edit; a single digit is enough to
            // satisfy it, because the rule only requires a non-empty code, while maxLength 6
            // limits how much can be entered.
            EditText(
                value = code,
                onValueChange = {
                    code = it
                    canSubmit = phone.text.isEmpty() || phone.text.length < 11 || code.text.isEmpty()
                },
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(start = 54.dp),
                textStyle = TextStyle.Default.copy(
                    color = ZjmsPlatformTheme.colors.text4Color,
                    fontSize = 14.sp,
                ),
                placeholder = {
                    Text(
                        text = "请输入验证码",
                        color = ZjmsPlatformTheme.colors.textHint,
                        fontSize = 14.sp,
                    )
                },
                maxLength = 6,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )

            // While lockedTill is positive, the label shows the countdown in a grey colour and the
            // click is disabled; otherwise a click dispatches GetVerifyCode with the current phone
            // text, whatever its length.
            Text(
                text = if (lockedTill > 0L) {
                    "${lockedTill}秒后重发"
                } else {
                    "发送验证码"
                },
                color = if (lockedTill > 0L) color777777 else color56A3C0,
                fontSize = 13.sp,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 54.dp)
                    .shSingleClickable(
                        logCode = "BIND_PHONE_SEND_VERIFYCODE_CLICK",
                        disable = lockedTill > 0L,
                        onClick = {
                            vm.dispatch(BindPhoneIntent.GetVerifyCode(phone.text))
                        },
                    )
            )
        }

        HorizontalDivider(
            Modifier.padding(horizontal = 54.dp),
            color = color383838
        )

        // The label is chosen by hasPhone. The click dispatches CheckVerifyCode with both texts,
        // and its outcome comes back through loginSuccess, which the effect at the top of the page
        // handles.
        HorizontalButton(
            text = if (vm.hasPhone) "确定" else "绑定",
            modifier = Modifier
                .padding(start = 38.dp, end = 38.dp, top = 80.dp)
                .fillMaxWidth()
                .height(40.dp),
            btnStartColor = commonBtnStart,
            btnEndColor = commonBtnEnd,
            shRadius = 20.dp,
            textSize = 16.sp,
            textColor = Color.White,
            disable = canSubmit,
            logCode = "BIND_PHONE_CONFIRM_CLICK",
            onClick = {
                vm.dispatch(BindPhoneIntent.CheckVerifyCode(phone.text, code.text))
            }
        )
    }
}

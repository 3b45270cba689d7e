/*
 * Shows a panel dialog for changing the bound phone number, linking two text fields, a send-code
 * label and a confirm button to a BindPhoneViewModel. The typed input lives in saveable Compose
 * state, while the countdown and the success flag come from the view model. Typing in either field
 * recomputes one disabled flag that gates the confirm button. Tapping the send label dispatches
 * GetVerifyCode, and tapping confirm dispatches CheckVerifyCode with the current texts. When the
 * view model reports loginSuccess, onSuccess is called, and onDismiss is passed to the base panel.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.textfield.EditText
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color56A3C0
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.viewmodel.BindPhoneIntent
import com.sh.bridge.viewmodel.BindPhoneViewModel

/**
 * onSuccess defaults to a no-op, so a caller that omits it gets no reaction here to a successful
 * check.
 */
@Composable
fun H_UpdatePhoneDialog(
    title: String,
    vm: BindPhoneViewModel,
    onSuccess: () -> Unit = {},
    onDismiss: () -> Unit
) {
    // Seconds left before another code may be requested. collectAsState starts at 0 until the flow
    // emits, so the first frame shows the send label as active.
    val remain by vm.lockedTillSecond.collectAsState(initial = 0L)
    val loginSuccess = vm.viewStates.loginSuccess
    // Keyed on the flag's current value, so the effect reruns each time loginSuccess changes and
    // calls onSuccess only when the flag reads true. If the flag is already true on first
    // composition, onSuccess runs at once.
    LaunchedEffect(loginSuccess) {
        if (vm.viewStates.loginSuccess) {
            onSuccess()
        }
    }
    // The mapSaver keeps only the text across recreation, so cursor and selection reset on
    // restore. A missing or non-string entry restores as an empty field.
    var phoneNum by rememberSaveable(
        stateSaver = mapSaver(save = {
            mapOf("text" to it.text)
        }, restore = {
            TextFieldValue(text = it["text"] as? String ?: "")
        })
    ) {
        mutableStateOf(
            TextFieldValue(
                text = ""
            )
        )
    }
    var phoneCode by rememberSaveable(
        stateSaver = mapSaver(save = {
            mapOf("text" to it.text)
        }, restore = {
            TextFieldValue(text = it["text"] as? String ?: "")
        })
    ) {
        mutableStateOf(
            TextFieldValue(
                text = ""
            )
        )
    }
    // Starts true and changes only inside the two onValueChange handlers, so confirm stays
    // disabled until the user edits a field. It is saved alongside the fields, so a restored
    // dialog keeps the same button state.
    var disabled by rememberSaveable {
        mutableStateOf(true)
    }
    H_BasePanelDialog(
        title,
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp)
        ) {
            VerticalSpace(height = 24.dp)
            Text(text = "更换手机号码", color = Color.White, fontSize = 13.sp)
            VerticalSpace(height = 19.dp)
            // Each change stores the new value first and then recomputes disabled from both
            // fields. The flag is true while the phone text is empty or shorter than 11
            // characters, or the code is empty. For example, 10 digits with any code keeps confirm
            // disabled, and 11 digits with code 1234 enables it.
            EditText(
                value = phoneNum,
                onValueChange = {
                    phoneNum = it
                    disabled =
                        phoneNum.text.isEmpty() || phoneNum.text.length < 11 || phoneCode.text.isEmpty()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(15.dp),
                placeholder = {
                    Text(
                        text = "手机号码管理账户",
                        style = TextStyle.Default.copy(
                            color = ZjmsPlatformTheme.colors.text3Color,
                            fontSize = 14.sp
                        )
                    )
                },
                maxLength = 11,
                textStyle = TextStyle.Default.copy(
                    color = ZjmsPlatformTheme.colors.text4Color,
                    fontSize = 14.sp
                ),
                enabled = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Phone,
                )
            )
            VerticalSpace(height = 9.dp)
            HorizontalDivider(color = Color(0xFF454545))
            VerticalSpace(height = 20.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(15.dp)
            ) {
                // Its handler repeats the phone field's rule, so the flag is right whichever field
                // changes last. weight(1f) lets this field take the row width left over by the
                // send label.
                EditText(
                    value = phoneCode,
                    onValueChange = {
                        phoneCode = it
                        disabled =
                            phoneNum.text.isEmpty() || phoneNum.text.length < 11 || phoneCode.text.isEmpty()
                    },
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    placeholder = {
                        Text(
                            text = "请输入验证码",
                            style = TextStyle.Default.copy(
                                color = ZjmsPlatformTheme.colors.text3Color,
                                fontSize = 14.sp
                            )
                        )
                    },
                    maxLength = 6,
                    textStyle = TextStyle.Default.copy(
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 14.sp
                    ),
                    enabled = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                    )
                )
                // Serves as both countdown and trigger. While remain is above zero it shows the
                // seconds in a muted color and its click is disabled; otherwise it shows the send
                // prompt in the accent color. Only remain gates it, and the phone field's contents
                // are not checked here.
                Text(
                    text = if (remain > 0) "${remain}秒后重发" else "发送验证码",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .shSingleClickable(
                            tag = "SAFE_VERIFY_SEND_VERIFYCODE_CLICK",
                            keys = mutableMapOf("pageType" to vm.pageType),
                            disable = remain > 0
                        ) {
                            // phoneNum is read when the label is clicked, so the latest typed
                            // number is sent.
                            vm.dispatch(BindPhoneIntent.GetVerifyCode(phoneNum.text))
                        },
                    color = if (remain > 0) ZjmsPlatformTheme.colors.text3Color else color56A3C0,
                    fontSize = 11.sp
                )
            }
            VerticalSpace(height = 8.dp)
            HorizontalDivider(color = Color(0xFF454545))
            VerticalSpace(height = 24.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // width(100.dp) comes before fillMaxWidth, so the width constraint already caps
                // the fill and the button stays 100.dp wide in the centered row.
                HorizontalButton(
                    text = "确认",
                    modifier = Modifier
                        .width(100.dp)
                        .fillMaxWidth()
                        .height(29.dp),
                    textColor = Color.White,
                    textSize = 12.sp,
                    radius = 14.dp,
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    disabled = disabled,
                    tag = "SAFE_VERIFY_NEXT_CLICK",
                    keys = mutableMapOf("pageType" to vm.pageType)
                ) {
                    // The result is not handled here. It comes back through
                    // viewStates.loginSuccess, which the effect above turns into an onSuccess
                    // call.
                    vm.dispatch(BindPhoneIntent.CheckVerifyCode(phoneNum.text, phoneCode.text))
                }
            }
            VerticalSpace(height = 27.dp)
        }
    }
}

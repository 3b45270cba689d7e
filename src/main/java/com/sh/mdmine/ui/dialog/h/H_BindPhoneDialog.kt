/*
 * Shows a verification-code panel for the given mobile number and reports when the view model says
 * the code checked out. The lock countdown comes from the view model as state, while the typed
 * code and an emptiness flag live in saveable state that survives configuration changes. On first
 * composition the view model's verify state is reset. The send link dispatches GetVerifyCode with
 * verifyCodeType and is disabled while the countdown is positive. The next button dispatches
 * CheckVerifyCode with the typed text and stays disabled while the field is empty. A separate
 * effect calls onVerifySuccess whenever viewStates.verifySuccess turns true.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.textfield.EditText
import com.sh.bridge.consts.VerifyCodeType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color56A3C0
import com.sh.bridge.ui.theme.colorD85E5E
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.mdmine.viewmodel.SafeVerifyIntent
import com.sh.mdmine.viewmodel.SafeVerifyViewModel

/**
 * verifyCodeType is used both as the type sent to the view model and as the analytics pageType of
 * the send link. skipNavigation is only forwarded inside CheckVerifyCode.
 */
@Composable
fun H_BindPhoneDialog(
    title: String,
    mobile: String,
    vm: SafeVerifyViewModel,
    verifyCodeType: String = VerifyCodeType.UPDATE_PHONE.type,
    skipNavigation: Boolean = false,
    verifyTitle: String = "安全验证",
    buttonText: String = "下一步",
    showHint: Boolean = true,
    onVerifySuccess: () -> Unit,
    onDismiss: () -> Unit
) {
    // The initial value 0L means the send link starts enabled and shows "发送验证码" until the flow
    // emits a positive number of seconds.
    val lockedSec by vm.lockedTillSecond.collectAsState(0L)
    // The saver keeps only the text, so after restore the field gets back its digits. The
    // selection and composition are not kept, and the cursor returns to the TextFieldValue default
    // position.
    val code = rememberSaveable(
        stateSaver = mapSaver(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue((it["text"] as? String).orEmpty()) }
        )
    ) { mutableStateOf(TextFieldValue("")) }
    // Kept apart from the code field and starts as true to match the empty initial text. It
    // changes only in onValueChange, so it drives the next button without reading the text on each
    // composition.
    val codeEmpty = rememberSaveable() {mutableStateOf(true) }
    // 初始化 reset
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the dialog enters composition, not on
        // recomposition.
        vm.dispatch(SafeVerifyIntent.ResetVerifyState)
    }

    // 监听验证成功
    LaunchedEffect(vm.viewStates.verifySuccess) {
            // The effect restarts on every change of the flag but acts only on true. A later
            // change back to false does nothing, and each new true calls onVerifySuccess again.
            if (vm.viewStates.verifySuccess) {
                onVerifySuccess()
            }
    }

    H_BasePanelDialog(
        title = title,
        onDismiss = onDismiss,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 17.dp),
            ) {

                VerticalSpace(24.dp)
                Text(
                    text = verifyTitle,
                    fontSize = 13.sp,
                    color = Color.White
                )
                VerticalSpace(8.dp)
                Text(
                    text = "为了您的账号安全，请先通过验证后再进行下一步操作",
                    fontSize = 11.sp,
                    color = Color(0xFFAEAEAE),
                )
                VerticalSpace(7.dp)
                Text(
                    text = mobile,
                    fontSize = 13.sp,
                    color = color49A984
                )

                VerticalSpace(24.dp)
                // The fixed 15.dp height bounds both the input field and the send link on this
                // line.
                Row(modifier = Modifier.fillMaxWidth().height(15.dp)) {
                    // The field takes the remaining width through weight(1f), and the send link
                    // takes its natural width. Every edit recomputes codeEmpty from the new text,
                    // so a single typed digit enables the next button and deleting the last one
                    // disables it.
                    EditText(
                            value = code.value,
                            onValueChange = {
                                code.value = it
                                codeEmpty.value = code.value.text.isEmpty()
                            },
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f),
                            maxLength = 6,
                            textStyle = TextStyle(
                                color = ZjmsPlatformTheme.colors.text1Color,
                                fontSize = 14.sp
                            ),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            placeholder = {
                                androidx.compose.material3.Text(
                                    text = "请输入验证码",
                                    style = TextStyle(
                                        color = ZjmsPlatformTheme.colors.text2Color,
                                        fontSize = 14.sp
                                    )
                                )
                            }
                        )

                    // The label and colour follow lockedSec. With lockedSec = 45 it reads "45秒后重发"
                    // in text3Color and ignores taps. At 0 it reads "发送验证码" in color56A3C0 and
                    // dispatches a new code request.
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .shSingleClickable(
                                eventName = "SAFE_VERIFY_SEND_VERIFYCODE_CLICK",
                                pageType = mutableMapOf(
                                    "pageType" to verifyCodeType
                                ),
                                disable = lockedSec > 0,
                                onClick = {
                                    vm.dispatch(SafeVerifyIntent.GetVerifyCode(verifyCodeType))
                                }
                            ),
                        text = if (lockedSec > 0) "${lockedSec}秒后重发" else "发送验证码",
                        fontSize = 11.sp,
                        color =  if (lockedSec > 0) ZjmsPlatformTheme.colors.text3Color else color56A3C0,
                        )

                }
                VerticalSpace(8.dp)
                HorizontalDivider(color = Color(0xFF454545))
                VerticalSpace(24.dp)
                // 下一步
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The button's analytics pageType comes from vm.pageType, not from
                    // verifyCodeType as on the send link.
                    HorizontalButton(
                        text = buttonText,
                        modifier = Modifier
                            .width(100.dp)
                            .fillMaxWidth()
                            .height(29.dp),
                        colorLeft = commonBtnStart,
                        colorRight = commonBtnEnd,
                        textColor = Color.White,
                        textSize = 12.sp,
                        cornerRadius = 14.dp,
                        disable = codeEmpty.value,
                        eventId = "SAFE_VERIFY_NEXT_CLICK",
                        pageParams = mutableMapOf(
                            "pageType" to vm.pageType
                        )
                    ) {
                        // The raw field text is sent as typed. No length check happens here, so a
                        // short code still reaches the view model, and the result arrives back
                        // through viewStates.verifySuccess.
                        vm.dispatch(
                            SafeVerifyIntent.CheckVerifyCode(
                                code = code.value.text,
                                type = verifyCodeType,
                                skipNavigation = skipNavigation
                            )
                        )
                    }
                }
                VerticalSpace(2.dp)
                // When showHint is false, the appeal hint is left out and the panel ends after the
                // button and the bottom spacing.
                if(showHint){
                    Text(
                        text = "温馨提示：",
                        fontSize = 12.sp,
                        color = ZjmsPlatformTheme.colors.text1Color
                    )
                    // The middle phrase "账号申诉" is drawn in colorD85E5E and tagged "Appeal" between
                    // the two plain parts. The surrounding textHint colour applies only to the
                    // unstyled text.
                    val annotated = buildAnnotatedString {
                        append("● 若原绑定手机号无法接收短信（停机、停用、遗失等情况），请通过")
                        withStyle(style = SpanStyle(color = colorD85E5E)) {
                            pushStringAnnotation(tag = "Appeal", annotation = "Appeal")
                            append("账号申诉")
                        }
                        append("进行身份验证更换绑定手机")
                    }
                    VerticalSpace(13.dp)
                    Text(
                        text = annotated,
                        fontSize = 11.sp,
                        color = ZjmsPlatformTheme.colors.textHint,
                    )
                }
                // Bottom padding of the panel, added whether or not the hint is shown.
                VerticalSpace(27.dp)
            }
        }
    )
}

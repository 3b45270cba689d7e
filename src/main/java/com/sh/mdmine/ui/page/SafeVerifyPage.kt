/*
 * Builds the SMS security-check screen: it shows the bound mobile number from the view model, a
 * code field with a send-code link that becomes a countdown, and a next button that submits the
 * typed code. Every user action goes to the view model as an intent through vm.dispatch, and the
 * page itself never checks or sends codes. The countdown comes from the view model's
 * lockedTillSecond flow, while the code text and the button flag live in saveable local state that
 * survives recreation. Opening and leaving the page are each logged once with the view model's
 * pageType.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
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
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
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
import com.sh.bridge.ui.theme.colorD85E5E
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.SafeVerifyIntent
import com.sh.mdmine.viewmodel.SafeVerifyViewModel

@Composable
fun SafeVerifyPage(navHostController: NavHostController, vm: SafeVerifyViewModel = hiltViewModel()) {
    // Keyed on Unit, the effect runs once when the page enters composition and its onDispose runs
    // once when it leaves, so recompositions never log extra OPEN or CLOSE events.
    DisposableEffect(Unit) {
        vm.dispatch(
            ReportLogIntent("SAFE_VERIFY_OPEN", mutableMapOf("pageType" to vm.pageType))
        )
        onDispose {
            vm.dispatch(
                ReportLogIntent("SAFE_VERIFY_CLOSE", mutableMapOf("pageType" to vm.pageType))
            )
        }
    }

    // Until the flow emits, the value is 0, so the send link starts in its clickable "send code"
    // state.
    val countdown = vm.lockedTillSecond.collectAsState(initial = 0L)
    // Only the entered text survives saved-state restoration
    val codeField = rememberSaveable(
        stateSaver = mapSaver<TextFieldValue>(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue(it["text"] as? String ?: "") }
        )
    ) { mutableStateOf(TextFieldValue("")) }
    // Despite its name, this flag is passed to the button's disable parameter, so true means the
    // next button is off; it starts true because the field starts empty.
    val nextEnabled = rememberSaveable { mutableStateOf(true) }

    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "",
        backActionName = "SAFE_VERIFY_BACK_CLICK"
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(height = 30.dp)
            Text(
                text = "安全验证",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 20.sp,
                modifier = Modifier.padding(start = 54.dp)
            )
            VerticalSpace(height = 16.dp)
            Text(
                text = "为了您的账号安全，请先通过验证后再进行下一步操作",
                color = ZjmsPlatformTheme.colors.textHint,
                fontSize = 16.sp,
                modifier = Modifier.padding(horizontal = 54.dp)
            )
            VerticalSpace(height = 43.dp)
            Text(
                text = vm.mobile ?: "",
                color = color49A984,
                fontSize = 20.sp,
                modifier = Modifier.padding(horizontal = 54.dp)
            )
            Row(
                modifier = Modifier
                    .padding(start = 54.dp, end = 54.dp, top = 26.dp)
                    .fillMaxWidth()
                    .height(33.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each edit stores the new value and then recomputes the button flag from the
                // text: typing "1" sets the flag to false and enables the next button, and
                // clearing the field sets it back to true.
                EditText(
                    value = codeField.value,
                    onValueChange = {
                        codeField.value = it
                        nextEnabled.value = codeField.value.text.isEmpty()
                    },
                    singleLine = true,
                    maxLength = 6,
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    textStyle = TextStyle.Default.copy(
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 14.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                    ),
                    placeholder = {
                        Text(
                            text = "请输入验证码",
                            color = ZjmsPlatformTheme.colors.textHint,
                            fontSize = 14.sp
                        )
                    }
                )
                // With countdown at 45 the label reads "45秒后重发" in text3Color and clicks are
                // disabled; at 0 or below it reads "发送验证码" in the link colour and clicking
                // dispatches GetVerifyCode. The view model then drives the countdown through
                // lockedTillSecond.
                Text(
                    text = if (countdown.value > 0) "${countdown.value}秒后重发" else "发送验证码",
                    color = if (countdown.value > 0) ZjmsPlatformTheme.colors.text3Color else color56A3C0,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .shSingleClickable(
                            actionName = "SAFE_VERIFY_SEND_VERIFYCODE_CLICK",
                            actionParams = mutableMapOf("pageType" to vm.pageType),
                            disable = countdown.value > 0,
                        ) { vm.dispatch(SafeVerifyIntent.GetVerifyCode()) }
                )
            }
            // Only the underline is drawn under the input row, so this divider spans the same
            // 54.dp insets as the field.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 54.dp),
                color = ZjmsPlatformTheme.colors.line
            )

            // The button's disable flag is tied to whether the field is empty, and the click is
            // logged with the pageType before the handler below runs.
            HorizontalButton(
                text = "下一步",
                modifier = Modifier
                    .padding(start = 33.dp, end = 33.dp, top = 50.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                startColor = commonBtnStart,
                endColor = commonBtnEnd,
                radius = 20.dp,
                textSize = 20.sp,
                disable = nextEnabled.value,
                actionName = "SAFE_VERIFY_NEXT_CLICK",
                actionParams = mutableMapOf("pageType" to vm.pageType),
                textColor = Color.White,
            ) {
                // This sends the current text as it is, with no length check here, so a code
                // shorter than six digits is still passed to CheckVerifyCode.
                vm.dispatch(SafeVerifyIntent.CheckVerifyCode(codeField.value.text))
            }
            VerticalSpace(height = 28.dp)
            Text(
                text = "温馨提示：",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 16.sp,
                modifier = Modifier.padding(horizontal = 35.dp)
            )
            // The tip mixes plain hint-coloured text with a red span; the "Appeal" annotation is
            // pushed inside withStyle, whose closing pop returns to the style's index, so the
            // annotation covers only "账号申诉".
            val text = buildAnnotatedString {
                append("● 若原绑定手机号无法接收短信（停机、停用、遗失等情况），请通过")
                withStyle(SpanStyle(color = colorD85E5E)) {
                    pushStringAnnotation("Appeal", "Appeal")
                    append("账号申诉")
                }
                append("进行身份验证更换绑定手机")
            }
            VerticalSpace(height = 8.dp)
            // The paragraph colour applies to the unstyled parts, and the SpanStyle colour
            // overrides it on the appeal words.
            Text(
                text = text,
                color = ZjmsPlatformTheme.colors.textHint,
                lineHeight = 20.sp,
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 35.dp)
            )
        }
    }
}

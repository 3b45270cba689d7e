/*
 * Renders a real-name verification form that collects a name and an ID card number and sends both
 * to RealNameVerifyViewModel as a Verify intent. Both field values and the submit button's
 * disabled flag live in rememberSaveable state inside the composable, so they survive
 * configuration changes without the view model holding them. Each field's change handler stores
 * its own new value first and then recomputes the disabled flag from both values, so the button
 * follows the latest input in either field. Open and close log intents are sent to the same model
 * for as long as the page stays in composition.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.textfield.EditText
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.RealNameVerifyIntent
import com.sh.mdmine.viewmodel.RealNameVerifyViewModel

/**
 * The model defaults to the instance from hiltViewModel, and a caller may pass a different one in
 * its place.
 */
@Composable
fun RealNameVerifyPage(
    navHostController: NavHostController,
    model: RealNameVerifyViewModel = hiltViewModel<RealNameVerifyViewModel>()
) {
    // Keying on Unit starts the effect once when the page enters composition, and recompositions
    // do not restart it. The dispose block runs when the page leaves composition, so each OPEN
    // report is paired with one CLOSE report.
    DisposableEffect(key1 = Unit) {
        model.dispatch(ReportLogIntent("REAL_NAME_VERIFY_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("REAL_NAME_VERIFY_CLOSE"))
        }
    }
    // The saver stores only the text. On restore, the TextFieldValue is rebuilt with its default
    // selection at offset zero, so the cursor moves to the start. A missing or non-string entry
    // restores as an empty field.
    var username by rememberSaveable(
        stateSaver = mapSaver(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue(it["text"] as? String ?: "") }
        )
    ){ mutableStateOf(TextFieldValue(""))}
    // Uses the same text-only saver as the name field, with the same cursor-reset and
    // empty-fallback behaviour on restore.
    var cardNo by rememberSaveable(
        stateSaver = mapSaver(
            save = { mapOf("text" to it.text) },
            restore = { TextFieldValue(it["text"] as? String ?: "") }
        )
    ) { mutableStateOf(TextFieldValue("")) }
    // Starts true because both fields start empty. It is only recomputed inside the two change
    // handlers, and it is saved as well, so after a restore it still matches the restored text.
    var disabled by rememberSaveable { mutableStateOf(true) }
    CommonPageWithEasyTitle(
        navHostController = navHostController,title = "",backClickEvent = "REAL_NAME_VERIFY_BACK_CLICK"
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(height = 30.dp)
            Text(
                text = "实名认证", modifier = Modifier.padding(start = 55.dp),
                color = ZjmsPlatformTheme.colors.text1Color, fontSize = 20.sp
            )
            VerticalSpace(height = 19.dp)
            Text(
                text = "根据相关规范要求，您需完成实名认证后方可进行充值、消费及提现等行为，实名认证不涉及金钱账户，且平台对认证信息严格保密",
                modifier = Modifier.padding(horizontal = 55.dp),
                color = ZjmsPlatformTheme.colors.textHint, fontSize = 12.sp
            )
            VerticalSpace(height = 52.dp)
            Text(
                text = "姓名", modifier = Modifier.padding(start = 55.dp),
                color = ZjmsPlatformTheme.colors.text1Color, fontSize = 16.sp
            )
            VerticalSpace(height = 1.dp)
            // The handler reads username after assigning it, so the check sees the new name. Its
            // condition matches the card field's, written with a negation. For example, name "A"
            // with a 17-character card keeps the button disabled, an 18th character enables it,
            // and clearing the name disables it again.
            EditText(
                value = username,
                onValueChange = { newText ->
                    username = newText
                    disabled = !(cardNo.text.isNotEmpty() && cardNo.text.length >= 18) || username.text.isEmpty()
                },
                textStyle = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.text1Color, fontSize = 14.sp),
                modifier = Modifier.padding(horizontal = 54.dp).height(34.dp).fillMaxWidth(),
                placeholder = {
                    Text(
                        text = "请输入您的真实姓名",
                        style = TextStyle(color = ZjmsPlatformTheme.colors.textHint, fontSize = 14.sp),
                    )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                singleLine = true
            )
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 54.dp),
                color = ZjmsPlatformTheme.colors.line
            )
            VerticalSpace(height = 20.dp)
            Text(
                text = "身份证号", modifier = Modifier.padding(start = 55.dp),
                color = ZjmsPlatformTheme.colors.text1Color, fontSize = 16.sp
            )
            VerticalSpace(height = 1.dp)
            // Enabling requires at least 18 characters here plus a non-empty name, which is the
            // same 18 as the maxLength passed to EditText. The keyboard type is Text, so the
            // keyboard does not restrict input to digits.
            EditText(
                value = cardNo,
                onValueChange = { newText ->
                    cardNo = newText
                    disabled = cardNo.text.isEmpty() || cardNo.text.length < 18 || username.text.isEmpty()
                },
                textStyle = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.text1Color, fontSize = 14.sp),
                modifier = Modifier.padding(horizontal = 54.dp).height(34.dp).fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                maxLength = 18,
                singleLine = true,
                placeholder = {
                    Text(
                        text = "请输入您的身份证号",
                        style = TextStyle(color = ZjmsPlatformTheme.colors.textHint, fontSize = 14.sp),
                    )
            }
            )
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 54.dp),
                color = ZjmsPlatformTheme.colors.line
            )
            // The disable flag comes straight from the saved state, so it reflects the most recent
            // edit to either field.
            HorizontalButton(
                text = "提交",
                modifier = Modifier
                    .padding(start = 33.dp, top = 43.dp, end = 33.dp)
                    .fillMaxWidth()
                    .height(38.dp),
                startColor = commonBtnStart,
                endColor = commonBtnEnd,
                textColor = Color.White,
                fontSize = 20.sp,
                disable = disabled,
                cornerRadius = 20.dp,
                clickEvent = "REAL_NAME_VERIFY_SUBMIT_CLICK"
            ) {
                // Sends the raw text of both fields without trimming. The page takes no further
                // action after dispatching.
                model.dispatch(RealNameVerifyIntent.Verify(username.text,cardNo.text))
            }
        }
    }
}

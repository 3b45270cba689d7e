/*
 * A Compose panel dialog that collects a new password twice and submits it through
 * ResetPasswordViewModel. On first composition it hands the mobile number to the view model. Each
 * password field keeps its text in saveable state, and every edit or clear recomputes one flag
 * that enables the confirm button only when both entries have at least 8 characters. Confirming
 * dispatches a SetPassword intent. A separate effect watches the view model's setSuccess flag and
 * calls onSuccess once it turns true. Whether the two entries match is not checked here; both
 * texts go to the view model unchanged.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.KeyInputOption
import com.sh.bridge.R
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color383838
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.mdmine.viewmodel.ResetPasswordIntent
import com.sh.mdmine.viewmodel.ResetPasswordViewModel

@Composable
fun H_UpdatePasswordDialog(
    mobile: String,
    hasPassword: Boolean = true,
    vm: ResetPasswordViewModel = hiltViewModel(),
    onSuccess: () -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on Unit, so this runs once when the dialog enters composition; a later change to the
    // mobile argument while the dialog stays shown is not passed to the view model.
    LaunchedEffect(Unit) {
        vm.setMobile(mobile)
    }

    // Visibility of each field is tracked separately, so revealing one field leaves the other
    // masked.
    var pwdVisible by rememberSaveable { mutableStateOf(false) }
    var confirmPwdVisible by rememberSaveable { mutableStateOf(false) }
    // Only the text goes into the saved bundle. After a restore, a TextFieldValue built from text
    // alone gets its default selection, so the cursor and any selection are lost.
    val textValueSaver: Saver<TextFieldValue, Any> = mapSaver(
        save = { mapOf("text" to it.text) },
        restore = { map -> TextFieldValue(map["text"] as? String ?: "") }
    )
    var password by rememberSaveable(stateSaver = textValueSaver) {
        mutableStateOf(TextFieldValue(""))
    }
    var confirmPassword by rememberSaveable(stateSaver = textValueSaver) {
        mutableStateOf(TextFieldValue(""))
    }
    // Starts true because both fields start empty. It is only recomputed inside the edit and clear
    // handlers, and it is saveable alongside the texts, so it still matches them after a restore.
    var isButtonDisable by rememberSaveable { mutableStateOf(true) }

    // Re-runs whenever setSuccess changes but acts only on true. If the view model already holds
    // true when the dialog first composes, onSuccess fires immediately.
    LaunchedEffect(vm.viewStates.setSuccess) {
        if (vm.viewStates.setSuccess) {
            onSuccess()
        }
    }

    // The title text switches on hasPassword; the body below is the same in both cases.
    H_BasePanelDialog(
        title = if (hasPassword) "修改密码" else "设置密码",
        onDismiss = { onDismiss() }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 17.dp)
        ) {
            VerticalSpace(24.dp)
            Text(
                text = "设置登录密码",
                fontSize = 13.sp,
                color = Color.White
            )
            VerticalSpace(19.dp)
            Row(modifier = Modifier.fillMaxWidth().height(32.dp)) {
                // Input is capped at 16 characters. In the handler, password is assigned before
                // the check, so the new value is measured. For example, a new password of 8
                // characters with a confirm entry of 3 keeps the button disabled, and a confirm
                // entry of 8 or more enables it.
                EditText(
                    value = password,
                    modifier = Modifier.fillMaxHeight().weight(1f),
                    maxLength = 16,
                    singleLine = true,
                    textStyle = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.text1Color, fontSize = 12.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    keyInputOption = KeyInputOption.textPassword,
                    visualTransformation = if (pwdVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    onValueChange = {
                        password = it
                        isButtonDisable = confirmPassword.text.count() < 8 || password.text.count() < 8
                    },
                    placeholder = {
                        Text(text = "新密码", style = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.text3Color, fontSize = 12.sp))
                    }
                )
                // The clear icon appears only while there is text to clear.
                if (password.text.isNotEmpty()) {
                    Image(
                        painter= painterResource(id = R.mipmap.icon_input_clear),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 8.dp).size(12.dp).align(Alignment.CenterVertically).clickable {
                            password = TextFieldValue("")
                            // The field was just emptied, so this always evaluates to true and
                            // disables the button.
                            isButtonDisable = confirmPassword.text.count() < 8 || password.text.count() < 8
                        }
                    )
                }
                // The icon reflects the current visibility state, so it flips with each tap.
                val pwdIcon = if (pwdVisible) R.mipmap.icon_pwd_show else R.mipmap.icon_pwd_hide
                Image(
                    painter= painterResource(id = pwdIcon),
                    contentDescription = null,
                    modifier = Modifier.width(18.dp).height(13.dp).align(Alignment.CenterVertically).clickable {
                        // Toggling swaps the field's visualTransformation between
                        // PasswordVisualTransformation and None; the stored text is unchanged.
                        pwdVisible = !pwdVisible
                    }
                )
            }
            HorizontalDivider(color = color383838)
            VerticalSpace(14.dp)
            // Mirrors the first row but writes to confirmPassword. The enable check is symmetric,
            // so either field can be edited first.
            Row(modifier = Modifier.fillMaxWidth().height(32.dp)) {
                EditText(
                    value = confirmPassword,
                    modifier = Modifier.fillMaxHeight().weight(1f),
                    maxLength = 16,
                    singleLine = true,
                    textStyle = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.text1Color, fontSize = 12.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    keyInputOption = KeyInputOption.textPassword,
                    visualTransformation = if (confirmPwdVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    onValueChange = {
                        confirmPassword = it
                        isButtonDisable = confirmPassword.text.count() < 8 || password.text.count() < 8
                    },
                    placeholder = {
                        Text(text = "确认密码", style = TextStyle.Default.copy(color = ZjmsPlatformTheme.colors.text3Color, fontSize = 12.sp))
                    }
                )
                // Shown only when the confirm field has content, like the first row's clear icon.
                if (confirmPassword.text.isNotEmpty()) {
                    Image(
                        painter= painterResource(id = R.mipmap.icon_input_clear),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 8.dp).size(12.dp).align(Alignment.CenterVertically).clickable {
                            confirmPassword = TextFieldValue("")
                            // The confirm field is now empty, so this always disables the button,
                            // whatever the first field holds.
                            isButtonDisable = confirmPassword.text.count() < 8 || password.text.count() < 8
                        }
                    )
                }
                // Uses its own flag, so this icon is independent of the first row's icon.
                val confirmPwdIcon = if (confirmPwdVisible) R.mipmap.icon_pwd_show else R.mipmap.icon_pwd_hide
                Image(
                    painter= painterResource(id = confirmPwdIcon),
                    contentDescription = null,
                    modifier = Modifier.width(18.dp).height(13.dp).align(Alignment.CenterVertically).clickable {
                        // Affects only the confirm field's masking.
                        confirmPwdVisible = !confirmPwdVisible
                    }
                )
            }
            HorizontalDivider(color = color383838)
            VerticalSpace(24.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // The button is disabled until both fields reach 8 characters, so the click
                // handler never sends an entry shorter than that.
                HorizontalButton(
                    title = "确认",
                    modifier = Modifier.width(100.dp).fillMaxWidth().height(29.dp),
                    clr = commonBtnStart,
                    clr2 = commonBtnEnd,
                    textColor = Color.White,
                    textSize = 12.sp,
                    circle = 14.dp,
                    disable = isButtonDisable
                ) {
                    // Both raw texts go to the view model, with the confirm entry as
                    // passwordCheck. Any comparison or rejection happens there, and success comes
                    // back through setSuccess.
                    vm.dispatch(
                        ResetPasswordIntent.SetPassword(
                            password = password.text,
                            passwordCheck = confirmPassword.text,
                        )
                    )
                }
            }
            // Bottom spacing below the button inside the panel.
            VerticalSpace(27.dp)
        }
    }
}

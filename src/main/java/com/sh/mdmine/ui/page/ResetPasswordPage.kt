/*
 * Shows a screen where the user types a new login password twice and submits both texts to
 * ResetPasswordViewModel as a SetPassword intent. Entering and leaving the screen each dispatch a
 * ReportLogIntent. A LaunchedEffect watches the view model's setSuccess flag and pops navigation
 * once it turns true. Both fields share one invalid flag, which is recomputed from both texts on
 * every edit or clear and keeps the confirm button disabled until each text has at least 8
 * characters. The page never compares the two texts with each other.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.compose.runtime.saveable.rememberSaveable

import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.KeyInputOption
import com.sh.bridge.R
import com.sh.bridge.consts.VerifyCodeType
import com.sh.bridge.ui.component.BaseBack
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.CommonPageNoTitle
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color383838
import com.sh.bridge.ui.theme.color666666
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.ResetPasswordIntent
import com.sh.mdmine.viewmodel.ResetPasswordViewModel

/**
 * @describe 重置登录密码
 **/
@Composable
fun ResetPasswordPage(
    vm: ResetPasswordViewModel = hiltViewModel(),
    navHostController: NavHostController
) {
    // Keyed on Unit, so the open event is dispatched once when the page enters composition. The
    // close event in onDispose is dispatched once when the page leaves it, so each visit logs one
    // open/close pair.
    DisposableEffect(Unit) {
        vm.dispatch(
            ReportLogIntent(
                "RESET_LOGIN_PASSWORD_OPEN"
            )
        )
        onDispose {
            vm.dispatch(
                ReportLogIntent(
                    "RESET_LOGIN_PASSWORD_CLOSE"
                )
            )
        }
    }
    // The effect restarts each time setSuccess changes, and the inner check ignores runs where it
    // is false, including the first composition. pageType is compared with the type of
    // VerifyCodeType.FORGET_PASSWORD to pick how far to pop.
    LaunchedEffect(vm.viewStates.setSuccess) {
        if (vm.viewStates.setSuccess) {
            if (vm.pageType != VerifyCodeType.FORGET_PASSWORD.type) {
                navHostController.popBackStack()
            } else {
                // With inclusive set to true, every entry above "/login/forgetPassword" is
                // removed, and that route itself is removed as well. Navigation returns to
                // whatever entry lies below the forget-password screen, not just one step back.
                navHostController.popBackStack("/login/forgetPassword", true)
            }
        }
    }
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    var confirmPasswordVisible by rememberSaveable { mutableStateOf(false) }
    // The password texts use plain remember, so they are never written to saved state and start
    // empty again whenever this composition is recreated. The visibility flags use
    // rememberSaveable; invalid uses plain remember so it resets together with the texts.
    var password by remember { mutableStateOf(TextFieldValue("")) }
    var confirmPassword by remember { mutableStateOf(TextFieldValue("")) }
    // Starts as true to match the two empty texts, so the confirm button is disabled on first
    // display.
    var invalid by remember { mutableStateOf(true) }
    CommonPageNoTitle {
        BaseBack(action = "RESET_LOGIN_PASSWORD_BACK_CLICK", controller = navHostController)
        VerticalSpace(heightDp = 24.dp)
        // When vm.hasValue is true the title reads as changing the login password. When it is
        // false it reads as setting one.
        Text(
            text = if (vm.hasValue) {
                "更换登录密码"
            } else {
                "设置登录密码"
            }, modifier = Modifier.padding(
                start = 30.dp
            ),
            color = ZjmsPlatformTheme.colors.text4Color,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )
        VerticalSpace(heightDp = 55.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The lambda assigns password before recomputing invalid, so the check sees the new
            // text, while confirmPassword is read from current state. Example: a password of 8
            // characters with a confirmation of 3 gives invalid = true. Once the confirmation
            // reaches 8 characters, invalid becomes false.
            EditText(
                value = password, onValueChange = {
                    password = it
                    invalid =
                        password.text.isEmpty() || password.text.length < 8 || confirmPassword.text.isEmpty() || confirmPassword.text.length < 8
                }, modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(start = 30.dp),
                maxLength = 16,
                textStyle = TextStyle.Default.copy(
                    color = ZjmsPlatformTheme.colors.text4Color,
                    fontSize = 14.sp,
                ),
                keyInputOption = KeyInputOption.textPassword,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                visualTransformation = if (passwordVisible) {
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                },
                placeholder = {
                    Text(
                        text = "新登录密码", color = color666666, fontSize = 16.sp
                    )
                }
            )

            // The clear icon is composed only while the field has text, so an empty field shows
            // just the visibility toggle.
            if (password.text.isNotEmpty()) {
                ShIcon(painter = painterResource(R.mipmap.icon_input_clear),
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(16.dp)
                        .align(Alignment.CenterVertically)
                        .clickable {
                            // A fresh TextFieldValue also resets the cursor and selection.
                            // Recomputing invalid right after makes it true, because the empty
                            // text is shorter than 8, so the button disables immediately.
                            password = TextFieldValue("")
                            invalid =
                                password.text.isEmpty() || password.text.length < 8 || confirmPassword.text.isEmpty() || confirmPassword.text.length < 8
                        })
            }

            // The icon drawable follows passwordVisible, and a click flips only this field's mask.
            // The confirmation field's mask is left unchanged.
            ShIcon(painter = painterResource(if (passwordVisible) R.mipmap.icon_pwd_show else R.mipmap.icon_pwd_hide),
                modifier = Modifier
                    .padding(end = 30.dp)
                    .width(20.dp)
                    .height(15.dp)
                    .align(Alignment.CenterVertically)
                    .clickable {
                        passwordVisible = !passwordVisible
                    })
        }
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 30.dp),
            color = color383838
        )
        Row(
            modifier = Modifier
                .padding(top = 14.dp)
                .fillMaxWidth()
                .height(32.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Uses the same formula as the first field, so invalid stays consistent no matter
            // which of the two fields was edited last.
            EditText(
                value = confirmPassword, onValueChange = {
                    confirmPassword = it
                    invalid =
                        password.text.isEmpty() || password.text.length < 8 || confirmPassword.text.isEmpty() || confirmPassword.text.length < 8
                }, modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(start = 30.dp),
                maxLength = 16,
                textStyle = TextStyle.Default.copy(
                    color = ZjmsPlatformTheme.colors.text4Color,
                    fontSize = 14.sp,
                ),
                keyInputOption = KeyInputOption.textPassword,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                visualTransformation = if (confirmPasswordVisible) {
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                },
                placeholder = {
                    Text(
                        text = "确认登录密码", color = color666666, fontSize = 16.sp
                    )
                }
            )

            // As with the first field, the clear icon exists only while the confirmation text is
            // non-empty.
            if (confirmPassword.text.isNotEmpty()) {
                ShIcon(painter = painterResource(R.mipmap.icon_input_clear),
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(16.dp)
                        .align(Alignment.CenterVertically)
                        .clickable {
                            // Clearing the confirmation always leaves invalid true, whatever the
                            // first field holds.
                            confirmPassword = TextFieldValue("")
                            invalid =
                                password.text.isEmpty() || password.text.length < 8 || confirmPassword.text.isEmpty() || confirmPassword.text.length < 8
                        })
            }

            // confirmPasswordVisible is a separate saved flag, so each field can be shown or
            // masked on its own.
            ShIcon(painter = painterResource(if (confirmPasswordVisible) R.mipmap.icon_pwd_show else R.mipmap.icon_pwd_hide),
                modifier = Modifier
                    .padding(end = 30.dp)
                    .width(20.dp)
                    .height(15.dp)
                    .align(Alignment.CenterVertically)
                    .clickable {
                        confirmPasswordVisible = !confirmPasswordVisible
                    })
        }
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 30.dp),
            color = color383838
        )
        // disable is bound to invalid, so the button's state follows the last recomputation made
        // by either field's edit or clear handler.
        HorizontalButton(
            stringText = "确认",
            modifier = Modifier
                .padding(start = 38.dp, top = 80.dp, end = 38.dp)
                .fillMaxWidth()
                .height(40.dp),
            startColor = commonBtnStart,
            endColor = commonBtnEnd,
            textColor = Color.White,
            textSize = 16.sp,
            cornerDp = 20.dp,
            disable = invalid,
            action = "RESET_LOGIN_PASSWORD_CONFIRM_CLICK"
        ) {
            // Both raw texts are sent unchanged, and any check that they match is left to whatever
            // handles the intent. A successful save is reported back through
            // vm.viewStates.setSuccess, which the LaunchedEffect above uses to navigate away.
            vm.dispatch(
                ResetPasswordIntent.SetPassword(
                    password.text, confirmPassword.text
                )
            )
        }
    }
}

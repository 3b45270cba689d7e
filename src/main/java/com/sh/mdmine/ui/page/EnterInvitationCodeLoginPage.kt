/*
 * Shows a screen for entering an invitation code, with a skip action, an input field, a confirm
 * button and a rules section at the bottom. The composable holds no state of its own. It reads
 * `inputText`, `confirmEnabled` and `shouldClose` from the view model's `viewStates` and sends
 * every user action back as an intent through `dispatch`. The page leaves by popping the back
 * stack only when the view model sets `shouldClose`. Open and close log events are sent when the
 * page enters and leaves composition.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.textfield.EditText
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.EnterInvitationCodeLoginIntent
import com.sh.mdmine.viewmodel.EnterInvitationCodeLoginViewModel
import androidx.compose.material.Text as MaterialText

/**
 * The view model defaults to a Hilt-provided instance scoped to the current navigation
 * destination, so callers normally pass only the controller.
 */
@Composable
fun EnterInvitationCodeLoginPage(
    navHostController: NavHostController,
    model: EnterInvitationCodeLoginViewModel = hiltViewModel()
) {
    // Keyed on `Unit`, so the open event fires once when the page enters composition, not on every
    // recomposition. `onDispose` sends the matching close event when the page leaves, so each open
    // is paired with one close.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("ENTER_INVITATION_CODE_LOGIN_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("ENTER_INVITATION_CODE_LOGIN_CLOSE"))
        }
    }
    // Restarts whenever `shouldClose` changes. It also runs on the first composition while the
    // flag is still false, so the check inside is needed to avoid popping the page immediately.
    LaunchedEffect(model.viewStates.shouldClose) {
        if (model.viewStates.shouldClose) {
            navHostController.popBackStack()
        }
    }
    // The title is empty, so the bar carries only the back control and the right-hand skip text.
    // `backBtnAction` is an event-name string in the same style as the log events above.
    CommonPageWithEasyTitle(
        navController = navHostController,
        title = "",
        backBtnAction = "ENTER_INVITATION_CODE_LOGIN_BACK_CLICK",
        pageBg = Color.Transparent,
        titleBarBg = Color(0xFF1E2223),
        rightContent = {
            Text(
                text = "跳过",
                modifier = Modifier.shSingleNoRippleClickable {
                    // Skip only sends an intent and does not navigate here. The page leaves only
                    // once the view model turns `viewStates.shouldClose` true.
                    model.dispatch(EnterInvitationCodeLoginIntent.Skip)
                },
                color = Color(0xFF7C9687),
                fontSize = 14.sp
            )
        }
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(26.dp)
            Text(
                text = "请输入邀请码",
                color = Color.White,
                fontSize = 24.sp,
                modifier = Modifier.padding(start = 31.dp),
            )
            VerticalSpace(64.dp)
            // A controlled field: each keystroke is dispatched, and the text shown comes only from
            // `viewStates.inputText`. A change the view model does not store is therefore not
            // displayed. The empty placeholder lambda shows nothing when the field is blank.
            EditText(
                value = model.viewStates.inputText,
                onValueChange = {
                    model.dispatch(EnterInvitationCodeLoginIntent.UpdateInputText(it))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp)
                    .padding(start = 31.dp),
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Start
                ),
                placeholder = {}
            )

            // Acts as the field's underline. Its 31dp horizontal inset matches the start padding
            // of the heading and the field.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 31.dp),
                thickness = 1.dp,
                color = Color(0xFF4F4F4F)
            )
            VerticalSpace(47.dp)
            // The enabled state is inverted into `disable`. Whether confirm is allowed, for
            // example on an empty code, is decided entirely by the view model's `confirmEnabled`.
            HorizontalGradientButton(
                text = "确认",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(37.dp)
                    .padding(horizontal = 50.dp),
                textColor = Color.White,
                textSize = 20.sp,
                startColor = commonBtnStart,
                endColor = commonBtnEnd,
                cornerRadius = 18.dp,
                disable = !model.viewStates.confirmEnabled,
                onClick = {
                    model.dispatch(EnterInvitationCodeLoginIntent.Confirm)
                })
            // Empty weighted row pushes the rules section to the bottom
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
            }

            // Each of the three children has weight 1f, so the label gets a third of the row. Its
            // 16dp side padding is taken from inside that third, spacing the label away from the
            // two lines.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                HorizontalDivider(
                    modifier = Modifier.weight(1f),
                    thickness = 1.dp,
                    color = Color(0xFF404648)
                )

                // Uses the Material (not Material3) `Text`, imported under an alias so it does not
                // clash with the Material3 `Text` used elsewhere on this page.
                MaterialText(
                    text = "邀请规则",
                    color = Color(0xFFAEAEAE),
                    fontSize = 14.sp,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .weight(1f),
                    textAlign = TextAlign.Center,
                )

                HorizontalDivider(
                    modifier = Modifier.weight(1f),
                    thickness = 1.dp,
                    color = Color(0xFF404648)
                )
            }
            VerticalSpace(12.dp)
            // Each `"\n\n"` leaves a blank line between the numbered rules, and the trailing
            // `"\n"` adds one more empty line before the bottom spacer.
            Text(
                text = "1、输入推广员分享的邀请码成功注册的账号，可获得推广员设置的专属邀请奖励:\n" +
                        "\n" +
                        "2、若当前页面未输入邀请码，可后续在“APP-设置-输入邀请码中补填邀请\n" +
                        "\n" +
                        "3、同一账号仅可绑定一个邀请码，绑定后不可更换绑定。\n",
                color = Color(0xFFAEAEAE),
                fontSize = 12.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
            )
            // Keeps the rules text 68dp above the bottom edge, because the weighted row above
            // pushes this whole section down.
            VerticalSpace(68.dp)
        }
    }
}

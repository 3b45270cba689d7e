/*
 * Renders a screen where the user types an invitation code and confirms it, with all input state
 * held by the view model. The page reads inputCode and confirmEnabled from vm.viewStates. Each
 * keystroke is sent through vm.dispatch as UpdateInputCode, and the button press is sent as
 * Confirm, so the view model decides both the shown text and whether the button is enabled. Open
 * and close log events are dispatched as the page enters and leaves composition. Below the form, a
 * divider-framed heading introduces a fixed block of rules text.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.textfield.EditText
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.EnterInvitationCodeIntent
import com.sh.mdmine.viewmodel.EnterInvitationCodeViewModel

/**
 * vm defaults to an instance from hiltViewModel(), which is tied to the current
 * ViewModelStoreOwner, so recompositions keep using the same view model and its state. Callers may
 * pass their own instance instead.
 */
@Composable
fun EnterInvitationCodePage(
    navHostController: NavHostController,
    vm: EnterInvitationCodeViewModel = hiltViewModel()
) {
    // Report page open and close events
    DisposableEffect(Unit) {
        // Because the effect is keyed on Unit, its body runs once when the page enters
        // composition, not on each recomposition, so OPEN is logged once per appearance.
        vm.dispatch(ReportLogIntent("ENTER_INVITATION_CODE_OPEN"))
        onDispose {
            // onDispose runs when the page leaves composition, for example after navigating away,
            // which pairs each OPEN with a CLOSE.
            vm.dispatch(ReportLogIntent("ENTER_INVITATION_CODE_CLOSE"))
        }
    }
    // The shared scaffold gets its own event name for the back action, separate from the OPEN and
    // CLOSE events above. The empty titleRightContent lambda leaves the title bar's right slot
    // blank.
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "填写邀请码",
        backgroundLayerColor = Color.Transparent,
        backLogEventId = "ENTER_INVITATION_CODE_BACK_CLICK",
        titleRightContent = {}
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // The fixed 120dp gap pushes the card down from the top of the content area rather
            // than centring it.
            VerticalSpace(space = 120.dp)
            // Clip comes before background so the translucent white fill follows the 7dp rounded
            // corners. With the order reversed, the fill would be painted with square corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 17.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(Color.White.copy(alpha = 0.1f)),
                horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
            ) {
                VerticalSpace(space = 46.dp)
                Text(
                    text = "填写邀请码",
                    color = Color.White,
                    fontSize = 24.sp,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
                VerticalSpace(space = 30.dp)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp)
                        .clip(RoundedCornerShape(7.dp)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                ) {
                    // The field is controlled: it shows only vm.viewStates.inputCode, so a typed
                    // character appears only after UpdateInputCode updates that state.
                    // remember(vm) keeps the same callback across recompositions and builds a new
                    // one only if vm changes.
                    EditText(
                        value = vm.viewStates.inputCode,
                        onValueChange = remember(vm) {
                            { value -> vm.dispatch(EnterInvitationCodeIntent.UpdateInputCode(value)) }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(Color(0x4D191E1F))
                            .border(
                                width = 1.dp,
                                color = Color(0xFF667C6C),
                                shape = RoundedCornerShape(7.dp)
                            ),
                        textStyle = TextStyle(
                            color = Color.White,
                            fontSize = 14.sp,
                            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                        ),
                        singleLine = true,
                        contentAlignment = androidx.compose.ui.Alignment.Center,
                        placeholder = {
                            Text(
                                text = "请输入邀请码",
                                color = Color.White.copy(alpha = 0.6f),
                                fontSize = 14.sp,
                                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                            )
                        },
                    )
                }
                VerticalSpace(space = 36.dp)
                // The button is disabled whenever confirmEnabled is false. Its onClick is
                // remembered on vm for the same reason as the text field's callback.
                HorizontalGradientButton(
                    text = "确认",
                    onClick = remember(vm) {
                        { vm.dispatch(EnterInvitationCodeIntent.Confirm) }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(37.dp)
                        .padding(horizontal = 50.dp),
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    textSize = 20.sp,
                    cornerRadius = 18.dp,
                    disabled = !vm.viewStates.confirmEnabled,
                )
                VerticalSpace(space = 40.dp)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                ) {
                  // The two dividers and the heading each use weight(1f), so they split the row
                  // width into equal thirds. On a 360dp-wide row, after the 16dp side padding,
                  // each gets about 109dp. The heading is centred within its third, inside an
                  // extra 16dp of padding on each side.
                  HorizontalDivider(
                      modifier = Modifier.weight(1f),
                      thickness = 1.dp,
                      color = Color.White.copy(alpha = 0.1f),
                  )
                  Text(
                      text = "邀请规则",
                      color = Color.White,
                      fontSize = 14.sp,
                      textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                      modifier = Modifier
                          .padding(horizontal = 16.dp)
                          .weight(1f),
                  )
                  HorizontalDivider(
                      modifier = Modifier.weight(1f),
                      thickness = 1.dp,
                      color = Color.White.copy(alpha = 0.1f),
                  )
                }
                VerticalSpace(space = 22.dp)
                // The rules are one fixed string split into two lines by \n. The 20sp lineHeight
                // spaces them more widely than the 12sp font alone would.
                Text(
                  text = "1、输入推广员分享的邀请码，可获得推广员设置的专属邀请奖励：\n2、同一账号仅可绑定一个邀请码，绑定后不可更换绑定。",
                  color = Color.White,
                  fontSize = 12.sp,
                  lineHeight = 20.sp,
                  modifier = Modifier
                      .fillMaxWidth()
                      .padding(horizontal = 21.dp),
              )
              // The card's Column has no vertical padding, so this spacer, like the 46dp one at
              // the top, supplies the inner margin below the rules text.
              VerticalSpace(space = 40.dp)
            }
        }
    }
}

/*
 * Shows a centered pop-up asking for a room password, with a numeric text field and cancel and
 * confirm buttons. The caller owns the password value: the field shows the TextFieldValue it is
 * given and reports each edit through onChangePassword, so the caller must store the new value and
 * pass it back for typing to appear. Confirm hands the plain text to onConfirm, cancel calls
 * onCancel, and a dismiss request from the dialog goes to onDismissRequest. Closing the dialog is
 * left to the caller in each of these paths.
 */
package com.sh.mwgame.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.textfield.EditText
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color474747
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue

@Composable
fun RoomPasswordDialog(
    password: TextFieldValue,
    onChangePassword: (TextFieldValue) -> Unit,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // DirectionState.CENTER places the panel in the middle of the screen. Any dismiss request the
    // dialog raises goes unchanged to onDismissRequest, not to onCancel.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            directionState = DirectionState.CENTER
        ),
        onDismissRequest = onDismissRequest,
    ) {
        // The panel has a fixed width of 309dp. clip comes before background so the grey fill
        // follows the 13dp rounded corners.
        Column(
            modifier = Modifier
                .width(309.dp)
                .clip(
                    RoundedCornerShape(13.dp)
                )
                .background(color474747),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(
                height = 17.dp
            )
            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                text = "输入房间密码",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            VerticalSpace(
                height = 18.dp
            )

            // This white 14sp style is shared with the field text. The placeholder below uses the
            // same size in half-alpha white so it reads as a hint.
            val style = TextStyle.Default.copy(
                color = Color.White,
                fontSize = 14.sp
            )
            // Modifier order matters here. The 29dp horizontal padding is applied before the
            // background, so the dark box is 309 − 2×29 = 251dp wide. The 13dp start padding comes
            // after the background and only insets the text inside the box. The length limit of 6
            // and the number keyboard are handed to EditText as options.
            EditText(
                value = password,
                onValueChange = onChangePassword,
                modifier = Modifier
                    .padding(
                        horizontal = 29.dp
                    )
                    .fillMaxWidth()
                    .height(37.dp)
                    .clip(
                        RoundedCornerShape(
                            3.dp
                        )
                    )
                    .background(Color.Black.copy(alpha = 0.2f))
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        start = 13.dp
                    ),
                maxLength = 6,
                textStyle = style,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number
                ),
                singleLine = true,
                placeholder = {
                    Text(
                        text = "请输入密码",
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 14.sp
                    )
                }
            )
            VerticalSpace(
                height = 26.dp
            )
            // Two 111dp buttons plus a 23dp gap make a 245dp row, centered in the 309dp panel.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel only calls onCancel and does not clear the password, so the caller
                // decides whether the text survives a reopen. The eventId is passed to the button
                // along with the click handler.
                StrokeButton(
                    modifier = Modifier
                        .width(111.dp)
                        .height(37.dp),
                    text = "取消",
                    fontSize = 20.sp,
                    cornerSize = 19.dp,
                    eventId = "MAP_DETAIL_ROOM_PASSWORD_DIALOG_CANCEL_CLICK",
                    onClick = onCancel
                )
                HorizontalSpace(
                    width = 23.dp
                )
                // The disabled check uses isEmpty, but the click uses isBlank. With "" the button
                // is disabled; with "  " it is enabled, and tapping it shows a toast instead of
                // confirming.
                HorizontalGradientButton(
                    text = "确定",
                    modifier = Modifier
                        .width(111.dp)
                        .height(37.dp),
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    disabledStartColor = ZjmsPlatformTheme.colors.buttonDisableColor,
                    disabledColor = ZjmsPlatformTheme.colors.textDisableColor,
                    color = Color.White,
                    fontSize = 20.sp,
                    cornerSize = 19.dp,
                    disabled = password.text.isEmpty(),
                    eventId = "MAP_DETAIL_ROOM_PASSWORD_DIALOG_CONFIRM_CLICK",
                    onClick = {
                        if (password.text.isBlank()){
                            // Posts a toast request on the "Base.ShowToast" event key. onConfirm
                            // is not called, and the dialog stays open.
                            postEventValue("Base.ShowToast",
                                ToastData.Info("请输入密码"))
                        }else{
                            // Passes the text as typed, without trimming; for example, " 12"
                            // arrives as " 12".
                            onConfirm(password.text)
                        }
                    }
                )
            }
            // Adds the bottom margin below the button row before the panel ends.
            VerticalSpace(16.dp)
        }
    }
}

/*
 * Shows a centered modal for inviting chat-room players, with a title, a single-line input and two
 * buttons, and reports the result only through the caller's callbacks. The typed text lives in
 * remembered Compose state inside this function. It is read only when the confirm button is
 * pressed. Cancel and dismiss carry no text.
 */
package com.sh.bridge.ui.dialog.h

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.textfield.EditText
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.Color111111
import com.sh.bridge.ui.theme.Color303030
import com.sh.bridge.ui.theme.Color474747
import com.sh.bridge.ui.theme.Color49A972
import com.sh.bridge.ui.theme.CommonBtnEnd
import com.sh.bridge.ui.theme.CommonBtnStart
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

/**
 * The three callbacks are separate: the cancel button calls only onCancel, and the dialog's own
 * dismiss request calls only onDismiss, so a caller who wants both to close the dialog must handle
 * each.
 */
@Composable
fun H_ShareChatRoomPlayerDialog(
    defaultContent: String = "",
    hint: String = "就差你啦!快来加入我吧",
    maxLength: Int = 20,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Because remember has no keys, defaultContent seeds the field only on first composition; a
    // later change to defaultContent while the dialog stays composed does not reset what the user
    // typed.
    val content = remember { mutableStateOf(TextFieldValue(defaultContent)) }
    // CENTER places the panel in the middle of the screen rather than anchoring it to an edge.
    val properties = AnyPopDialogProperties(direction = DirectionState.CENTER)
    AnyPopDialog(
        properties = properties,
        onDismiss = { onDismiss() }
    ) {
        // imePadding adds the on-screen keyboard's inset as padding, so the panel is pushed up
        // instead of being covered while the field is focused.
        Box(
            modifier = Modifier.imePadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // The fixed 262 by 167 dp panel draws its border and fill with the same 7 dp corner
            // shape, so the two outlines line up.
            Column(
                modifier = Modifier
                    .size(262.dp, 167.dp)
                    .border(1.dp, Color474747, RoundedCornerShape(7.dp))
                    .background(Color303030, RoundedCornerShape(7.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                VerticalSpace(19.dp)
                Text(
                    text = "邀请聊天室玩家",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                VerticalSpace(29.dp)
                // Modifier order matters here: the outer 27 dp padding comes before background,
                // leaving the field 262 - 54 = 208 dp wide with margins outside the dark fill,
                // while the 11 dp start padding comes after it and insets the text inside the
                // fill.
                EditText(
                    content.value,
                    { content.value = it },
                    Modifier
                        .padding(horizontal = 27.dp)
                        .fillMaxWidth()
                        .height(29.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color111111)
                        .padding(start = 11.dp),
                    maxLength,
                    textStyle = TextStyle.Default.copy(
                        color = Color.White,
                        fontSize = 12.sp,
                    ),
                    singleLine = true,
                    placeholder = {
                        Text(
                            text = hint,
                            color = ZjmsPlatformTheme.colors.textHint,
                            fontSize = 12.sp
                        )
                    },
                )
                VerticalSpace(24.dp)
                // The row is not given full width; the centered column places its 100 + 27 + 100 =
                // 227 dp of content in the 262 dp panel, leaving 17.5 dp on each side.
                Row(modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    StrokeButton(
                        modifier = Modifier.size(100.dp, 29.dp),
                        text = "取消",
                        borderWidth = 1.dp,
                        textSize = 12.sp,
                        textColor = Color49A972,
                        strokeColor = Color49A972,
                        cornerRadius = 15.dp,
                        onClick = {
                            onCancel()
                        }
                    )
                    HorizontalSpace(27.dp)
                    // ifBlank also treats whitespace-only input as empty, so typing "   " confirms
                    // with the hint string, never an empty or space-only message.
                    HorizontalButton(
                        text = "发布",
                        modifier = Modifier.size(100.dp, 29.dp),
                        startColor = CommonBtnStart,
                        endColor = CommonBtnEnd,
                        textColor = Color.White,
                        textSize = 12.sp,
                        cornerRadius = 15.dp,
                        onClick = {
                            // Fall back to the hint text when nothing was typed
                            onConfirm(content.value.text.ifBlank { hint })
                        }
                    )
                }
                // This bottom spacer keeps the buttons from sitting flush against the panel's
                // lower edge within the fixed 167 dp height.
                VerticalSpace(27.dp)
            }
        }
    }
}

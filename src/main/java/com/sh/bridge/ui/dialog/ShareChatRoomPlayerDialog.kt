/*
 * Shows a centred pop-up dialog with a title, a single-line text field and cancel/confirm buttons.
 * The field's text lives in remembered state seeded from defaultContent. Confirm reads that state
 * at click time and sends the text, or the hint if the text is blank, to onConfirm. Cancel only
 * calls onCancel, and AnyPopDialog reports outside dismissal through onDismissRequest, so the
 * caller decides when the dialog goes away.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color474747
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart

@Composable
fun ShareChatRoomPlayerDialog(
    defaultContent: String = "",
    hint: String = "就差你啦!快来加入我吧",
    maxLength: Int = 20,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // remember has no keys, so defaultContent is read only on first composition; a later
    // defaultContent does not reset what the user typed. TextFieldValue also keeps the cursor and
    // selection across recompositions.
    val content = remember { mutableStateOf(TextFieldValue(defaultContent)) }
    // Neither button hides the dialog here; the caller must stop composing it in its callbacks.
    AnyPopDialog(
        properties = AnyPopDialogProperties(direction = DirectionState.CENTER),
        onDismissRequest = onDismissRequest
    ) {
        // clip comes before background so the grey fill takes the 13dp rounded corners.
        Column(
            modifier = Modifier
                .width(309.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(color474747),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            VerticalSpace(17.dp)
            Text(
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                text = "邀请聊天室玩家",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            VerticalSpace(18.dp)
            // Modifier order matters: the first 29dp padding sits outside the black box as a
            // margin, and the final start padding of 13dp insets the text inside it.
            EditText(
                value = content.value,
                onValueChange = remember {
                    {
                        // The lambda is remembered without keys, which works because it captures
                        // the same MutableState object every time.
                        content.value = it
                    }
                },
                modifier = Modifier
                    .padding(horizontal = 29.dp)
                    .fillMaxWidth()
                    .height(37.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color.Black.copy(0.2f))
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 13.dp),
                singleLine = true,
                textStyle = TextStyle.Default.copy(
                    color = Color.White, fontSize = 14.sp
                ),
                maxLength = maxLength,
                placeholder = {
                    Text(
                        text = hint,
                        color = ZjmsPlatformTheme.colors.textHint,
                        fontSize = 14.sp
                    )
                }
            )
            VerticalSpace(26.dp)
            // Two 111dp buttons plus the 23dp gap make 245dp, centred in the 309dp column with
            // 32dp on each side.
            Row(
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Keyed on onCancel, so a new callback from the caller replaces the remembered
                // lambda.
                StrokeButton(
                    modifier = Modifier
                        .width(111.dp)
                        .height(37.dp),
                    text = "取消",
                    corner = 19.dp,
                    fontSize = 20.sp,
                    onClick = remember(onCancel) { { onCancel() } }
                )
                HorizontalSpace(width = 23.dp)
                HorizontalGradientButton(
                    modifier = Modifier
                        .width(111.dp)
                        .height(37.dp),
                    text = "确定",
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    corner = 19.dp,
                    fontSize = 20.sp,
                    textColor = Color.White,
                    onClick = remember(onConfirm, hint) {
                        {
                            // Falls back to the hint when nothing was entered
                            val text = content.value.text
                            // content is not a key because the same State is read when clicked.
                            // For example, "   " is blank, so the hint is sent, while " hi " is
                            // sent as is, untrimmed.
                            onConfirm.invoke(text.ifBlank { hint })
                        }
                    }
                )
            }
            VerticalSpace(16.dp)
        }
    }
}

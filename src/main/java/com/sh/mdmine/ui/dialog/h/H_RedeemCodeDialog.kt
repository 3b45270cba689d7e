/*
 * Shows a centered pop-up where the user enters a redeem code and confirms it. Input is limited to
 * ASCII letters and digits, with a maximum of eight characters. A single remembered TextFieldValue
 * is written by the input field's change handler and read by both the field and the confirm
 * button. Tapping confirm passes the current text to onAffirm. The close icon, the three title
 * images and the dialog's own dismiss request all call onDismiss. Content is laid out in a fixed
 * 305 by 234 dp column painted with a stretched background image, with fixed spacers between rows.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.textfield.EditText
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.mdmine.R

/**兑换码弹窗*/
@Composable
fun H_RedeemCodeDialog(onAffirm: (String) -> Unit, onDismiss: () -> Unit) {
    // Holds the whole TextFieldValue rather than a String, so cursor and selection are kept
    // between edits. It starts empty, so confirm does nothing until something is typed. It lives
    // only while this composable stays in composition, so a newly shown dialog starts empty again.
    val textState = remember { mutableStateOf(TextFieldValue("")) }
    // Dismiss requests raised by the dialog itself are forwarded to onDismiss unchanged.
    AnyPopDialog(dismiss = {
        onDismiss()
    }, properties = AnyPopDialogProperties(
        isFocusable = true,
        isTouchable = true,
        direction = DirectionState.CENTER,
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = true,
        softInputMode = 16
    )) {
        // imePadding on the outer box lifts the content by the on-screen keyboard's height while
        // the keyboard is open for the input field.
        Box(modifier = Modifier.imePadding(), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .width(305.dp)
                    .height(234.dp)
                    .paint(
                        painterResource(R.mipmap.bg_h_redeem_code_dialog),
                        contentScale = ContentScale.FillBounds
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                VerticalSpace(height = 35.dp)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 5.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Arrangement.End plus the 5 dp end padding pins this 25 dp close icon near
                    // the right edge. A no-ripple tap calls onDismiss.
                    ShIcon(painter = painterResource(R.mipmap.icon_h_redeem_code_close), modifier = Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .shSingleNoRippleClickable {
                            onDismiss()
                        })
                }
                VerticalSpace(height = 9.dp)

                // The title images total 57 + 7 + 138 + 7 + 57 = 266 dp, which fits inside the 305
                // dp column. Each image also calls onDismiss when tapped.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    ShIcon(painter = painterResource(R.mipmap.icon_h_redeem_code_dialog_left), modifier = Modifier
                        .width(57.dp)
                        .height(8.dp)
                        .shSingleNoRippleClickable {
                            onDismiss()
                        })
                    HorizontalSpace(width = 7.dp)
                    ShIcon(painter = painterResource(R.mipmap.icon_h_redeem_code_dialog_center), modifier = Modifier
                        .width(138.dp)
                        .height(15.dp)
                        .shSingleNoRippleClickable {
                            onDismiss()
                        })
                    HorizontalSpace(width = 7.dp)
                    ShIcon(painter = painterResource(R.mipmap.icon_h_redeem_code_dialog_right), modifier = Modifier
                        .width(57.dp)
                        .height(8.dp)
                        .shSingleNoRippleClickable {
                            onDismiss()
                        })
                }

                VerticalSpace(height = 25.dp)
                // onValueChange keeps only the characters in the ranges a–z, A–Z and 0–9 before
                // storing the value. For example, typing or pasting "ab-12 x9" is stored as
                // "ab12x9". Because the check uses character ranges, accented letters, full-width
                // digits and spaces are dropped too.
                EditText(
                    value = textState.value,
                    maxLength = 8, // 最大字符数
                    singleLine = true, // 是否单行
                    textStyle = TextStyle.Default.copy(
                        color = Color.White,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center
                    ),
                    onValueChange = { value ->
                        // 使用 filter 过滤掉所有非字母和非数字的字符
                        val filteredText = value.text.filter { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }
                        // 创建一个新的 TextFieldValue 对象
                        textState.value = value.copy(text = filteredText)
                    },
                    modifier = Modifier
                        .width(200.dp)
                        .height(34.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(Color(0xFF060C10))
                        .border(1.dp, color = Color(0xFF243B44), shape = RoundedCornerShape(10.dp))
                        .padding(horizontal = 6.dp),
                    contentAlignment = Alignment.Center,
                    placeholder = {}
                )

                // The spacer heights (35, 9, 25, 33) plus the fixed row heights position the
                // button inside the 234 dp background. Changing any of them shifts the button
                // against the painted image.
                VerticalSpace(height = 33.dp)
                Box(
                    modifier = Modifier
                        .width(153.dp)
                        .height(32.dp)
                        .shSingleNoRippleClickable {
                            // Only the non-empty check guards confirm, so any length from 1 to 8
                            // is passed on. This handler never calls onDismiss; closing after a
                            // redeem is left to the caller.
                            if (textState.value.text.isNotEmpty()) {
                                onAffirm(textState.value.text)
                            }
                        }, contentAlignment = Alignment.Center
                ) {
                    // Box draws its children in declaration order. The button background fills the
                    // 153 by 32 area first, and the centered 67 by 17 label image is drawn on top
                    // of it.
                    ShIcon(
                        painter = painterResource(R.mipmap.bg_h_redeem_code_dialog_bt), modifier = Modifier.fillMaxSize()
                    )
                    ShIcon(
                        painter = painterResource(R.mipmap.icon_h_redeem_code_dialog_conversion),
                        modifier = Modifier
                            .width(67.dp)
                            .height(17.dp)
                    )
                }
            }
        }
    }
}

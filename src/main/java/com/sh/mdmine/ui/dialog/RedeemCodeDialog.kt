/*
 * Shows a centred popup where the user types a redemption code and submits it. The typed text
 * lives in one remembered state that the field's change handler filters and the submit button
 * reads. Only a non-empty code reaches onAffirm. Closing is left to the caller through onDismiss,
 * which runs from the close icon and from the popup's own back-press and outside-tap handling.
 */
package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.mdmine.R

/**
 * The dialog never closes itself after a submit, so the caller must hide it in onAffirm or
 * onDismiss.
 */
@Composable
fun RedeemCodeDialog(onAffirm: (exp: String) -> Unit, onDismiss: () -> Unit) {

    // remember keeps the typed code across recompositions, but the code is dropped when the dialog
    // leaves the composition, so each reopened dialog starts empty.
    val contentState = remember {
        mutableStateOf(
            TextFieldValue("")
        )
    }

    // Back press and outside taps are both enabled, so onDismiss can come from the popup as well
    // as from the close icon.
    AnyPopDialog(
        dialogProperties = AnyPopDialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            direction = DirectionState.CENTER,
            needDismiss = false,
            dimEnabled = true,
            softInputMode = 16
        ),
        onDismiss = { onDismiss() },
        content = {
            Column(
                Modifier
                    .width(318.dp)
                    .height(283.dp)
                    .paint(
                        painter = painterResource(id = R.mipmap.bg_redeem_code_dialog),
                        contentScale = ContentScale.FillBounds
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The layout uses fixed offsets over a fixed 318 by 283 dp background that
                // FillBounds stretches to exactly that size. The fixed heights 110 + 13 + 13 + 18
                // + 34 + 25 + 34 add up to 247 dp, which leaves 36 dp for the title line and the
                // bottom margin.
                VerticalSpace(110.dp)

                // The row fills the width and aligns to the end, which pins the 13 dp close icon
                // 19 dp from the right edge.
                Row(Modifier.fillMaxWidth().padding(end = 19.dp), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                    ShIcon(
                        resId = painterResource(id = R.mipmap.icon_redeem_code_dialog_close),
                        modifier = Modifier.width(13.dp).height(13.dp).shSingleNoRippleClickable{
                            // This is the same callback the popup uses, so the caller sees one
                            // kind of dismissal however the dialog is closed.
                            onDismiss()
                        }
                    )
                }
                VerticalSpace(13.dp)

                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "输入兑换码领取奖励",
                    color = Color(0xFFA7FFED), fontSize = 17.sp,
                    textAlign = TextAlign.Center
                )

                VerticalSpace(18.dp)

                // copy keeps the incoming selection and composition and replaces only the text.
                // For example, typing "ab-1" stores "ab1", and pasting "A B" stores "AB". The
                // filtered value is also passed to EditText with maxLength 8.
                EditText(
                    value = contentState.value,
                    onValueChange = { newState ->
                        // Keep only ASCII letters and digits
                        val text = newState.text.filter {
                            (it in 'a'..'z') || (it in 'A'..'Z') || (it in '0'..'9')
                        }
                        contentState.value = newState.copy(
                            text
                        )
                    },
                    modifier = Modifier
                        .width(200.dp).height(34.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0xFF2B413C))
                        .border(1.dp, Color(0xFF667C6C), RoundedCornerShape(10.dp))
                        .padding(horizontal = 6.dp), maxLength = 8,
                    textStyle = TextStyle(Color.White, fontSize = 13.sp, textAlign = TextAlign.Center),
                    singleLine = true,
                    contentAlignment = Alignment.Center,
                    placeholder = {}
                )

                // The gap between the input field and the submit button is fixed at 25 dp.
                VerticalSpace(25.dp)

                // On an empty field the tap does nothing, and no message is shown to the user.
                HorizontalButton(
                    text = "立即兑换",
                    modifier = Modifier
                        .width(150.dp).height(34.dp)
                        .border(1.dp, Color(0xFF60C48C), shape = RoundedCornerShape(17.dp)),
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    fontSize = 17.sp,
                    radius = 17.dp,
                    onClick = {
                        if (contentState.value.text.isNotEmpty()) {
                            // The text passed here has already been filtered to ASCII letters and
                            // digits, so the caller gets the code exactly as it appears in the
                            // field.
                            onAffirm.invoke(contentState.value.text)
                        }
                    })

            }
        }
)

}

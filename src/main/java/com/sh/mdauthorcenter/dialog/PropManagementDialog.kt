/*
 * Shows a centered pop-up that asks for a count, keeps the typed text in remembered state and
 * passes it to onConfirm when the confirm button is pressed with non-empty input. Each edit goes
 * through the filter in onValueChange, and a rejected edit is never written back, so the field
 * keeps its previous value. A launched effect focuses the input after a short delay, which needs
 * the same FocusRequester attached to the EditText modifier. Cancel, back press and an outside tap
 * all call onDismiss, while confirm only calls onConfirm and leaves closing the dialog to the
 * caller.
 */
package com.sh.mdauthorcenter.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.KeyInputOption
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.Color777777
import com.sh.bridge.ui.theme.ColorAEAEAE
import com.sh.bridge.ui.theme.CommonBtnEnd
import com.sh.bridge.ui.theme.CommonBtnStart
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

import com.sh.mdauthorcenter.R

import kotlinx.coroutines.delay

@Composable
fun PropManagementDialog(
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // Holds the whole TextFieldValue, text plus selection, so a dropped edit also keeps the old
    // cursor; remember keeps it across recompositions while the dialog stays in the composition.
    val inputCount = remember { mutableStateOf(TextFieldValue("")) }
    val focusRequester = remember { FocusRequester() }

    // 弹窗出现后延迟获取焦点，以便弹出键盘
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the dialog enters the composition and waits
        // 300 ms before requesting focus.
        delay(300)
        focusRequester.requestFocus()
    }
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            direction = DirectionState.CENTER
        ),
        onDismiss = onDismiss
    ) {
        // Modifier order matters: the first padding is an outer margin outside the card, clip and
        // background paint the rounded card, and the last padding insets the content inside it.
        Column(
            modifier = Modifier
                .padding(horizontal = 33.dp)
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .clip(RoundedCornerShape(7.dp))
                .background(color = ZjmsPlatformTheme.colors.cardBackground, shape = RoundedCornerShape(7.dp))
                .padding(start = 30.dp, end = 30.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(17.dp)
            Text(
                text = stringResource(R.string.dialog_enter_prop_count),
                modifier = Modifier,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            VerticalSpace(18.dp)
            // The field's range is kept only by the onValueChange filter below; the number
            // keyboard option sets the input type, not the bounds.
            EditText(
                value = inputCount.value,
                onValueChange = { value ->
                    val realValue = value.text
                    //只允许为空或 1 到 999 之间的整数
                    val intValue = realValue.toIntOrNull()
                    val finalValue = if (realValue.isEmpty()) {
                        // An empty string is accepted so the user can clear the field, which also
                        // turns the confirm button gray.
                        value
                    } else if (intValue != null && intValue in 1..999) {
                        // Examples: "12" parses to 12 and is accepted; "05" parses to 5 and is
                        // accepted with its text kept as "05"; "1000", "0" and "-5" parse but fall
                        // outside 1..999.
                        value
                    } else {
                        // Non-numeric text such as "1a" makes toIntOrNull return null and lands
                        // here, so the edit is discarded.
                        null
                    }
                    //To Do 是否需要判定特殊字符

                    finalValue?.let {
                        // Only accepted values are written back; with null nothing changes, and
                        // the field redraws with the old value.
                        inputCount.value = it
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(34.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(color = Color(0xFF262626))
                    .focusRequester(focusRequester)
                    .padding(horizontal = 12.dp),
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                ),
                keyInputOption = KeyInputOption.number,
                singleLine = true,
                placeholder = {
                    Text(
                        text = stringResource(R.string.dialog_enter_prop_count),
                        color = Color777777,
                        fontSize = 14.sp
                    )
                },
            )
            VerticalSpace(26.dp)

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                StrokeButton(
                    modifier = Modifier
                        .width(111.dp)
                        .height(37.dp),
                    text = stringResource(R.string.dialog_cancel),
                    cornerRadius = 18.dp,
                    onClick = { onDismiss.invoke() }
                )

                // True exactly when the text is empty, because the filter lets through only empty
                // text or integers from 1 to 999; it drives both the gray look and the click
                // guard.
                val isGrayBtn = inputCount.value.text.isBlank().or(false)
                val textColor = if (isGrayBtn) ColorAEAEAE else Color.White
                val startColor =
                    if (isGrayBtn) Color777777 else CommonBtnStart
                val endColor =
                    if (isGrayBtn) Color777777 else CommonBtnEnd

                // The button still receives clicks when gray; the check inside onClick is what
                // blocks an empty confirm.
                HorizontalGradientButton(
                    text = stringResource(R.string.dialog_confirm),
                    modifier = Modifier
                        .width(111.dp)
                        .height(37.dp),
                    startColor = startColor,
                    endColor = endColor,
                    textColor = textColor,
                    textSize = 20.sp,
                    cornerRadius = 18.dp,
                    onClick = {
                        if (!isGrayBtn) {
                            // Sends the raw text, not a parsed number, so the caller parses it; it
                            // is always an integer string from 1 to 999, possibly with leading
                            // zeros such as "05".
                            onConfirm.invoke(inputCount.value.text)
                        }
                    }
                )
            }
        }
    }
}

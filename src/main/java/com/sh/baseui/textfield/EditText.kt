/*
 * Wraps BasicTextField so that each edit passes through a chain of input filters and an optional
 * length limit before it reaches the caller. EditText builds the filter list from the caller's
 * list plus one filter picked by the key input type. It then shows the incoming value cut to
 * maxLength, and sends every edit through handleTextChange to onValueChange. The caller owns the
 * state and must feed the returned value back in. rememberTextFieldValue supplies such a state
 * that survives saved-state restoration.
 */
package com.sh.baseui.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.textfield.filter.InputFilter
import com.sh.baseui.textfield.filter.MaxLengthFilter
import com.sh.baseui.textfield.filter.NumberFilter
import com.sh.baseui.textfield.filter.TextPasswordFilter

@Composable
fun EditText(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    maxLength: Int = -1,
    onExceedLimit: ((Int) -> Unit)? = null,
    textStyle: TextStyle = TextStyle.Default,
    keyInputOption: KeyInputOption = KeyInputOption.default,
    filters: MutableList<InputFilter>? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentAlignment: Alignment = Alignment.CenterStart,
    cursorBrush: Brush = SolidColor(Color.White),
    placeholder: (@Composable () -> Unit)? = null,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // 创建过滤器组合
    val filters = filters?.toMutableList() ?: mutableListOf()

    // Adds the filter for the chosen input type to the local copy, so the caller's list is left
    // unchanged; other input types add nothing.
    when (keyInputOption.inputType) {
        KeyInputType.Number -> filters.add(NumberFilter())
        KeyInputType.TextPassword -> filters.add(TextPasswordFilter())
        KeyInputType.ChCharAndNumberAndLetter -> filters.add(ChCharAndNumberAndLetterFilter())
        else -> {}
    }

    // 按最大长度截断显示值
    val filteredDisplayValue = value.text.let {
        // Cuts the displayed text when it is longer than the limit: with maxLength 8 and text
        // "abcdefghij", the field shows "abcdefgh". A maxLength of -1 leaves the text as it is.
        if (maxLength != -1 && maxLength < it.length) {
            value.copy(text = it.substring(0, maxLength))
        } else {
            value.copy(text = it)
        }
    }

    // 处理文本变化
    val handleTextChange = remember(filters, maxLength, value, onValueChange, onExceedLimit) {
        { newValue: TextFieldValue ->
            // 应用所有过滤器
            val filteredValue = filters.fold(newValue) { currentValue, filter ->
                filter.onFilter(currentValue, value)
            }

            // 设置了最大长度时再做长度限制
            val finalValue = if (maxLength > 0) {
                // The length limit runs last, after every other filter, and gets onExceedLimit so
                // it can report overflow. It is skipped when maxLength is zero or negative.
                MaxLengthFilter(maxLength, onExceedLimit).onFilter(filteredValue, value)
            } else {
                filteredValue
            }

            // Only the filtered value reaches the caller; the raw keyboard edit never does.
            onValueChange(finalValue)
        }
    }

    // The field shows the truncated value, but hands every edit to handleTextChange instead of
    // straight to the caller.
    BasicTextField(
        value = filteredDisplayValue,
        onValueChange = handleTextChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        visualTransformation = visualTransformation,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        decorationBox = {
            Box(modifier = Modifier, contentAlignment = contentAlignment) {
                // The placeholder depends on the caller's untruncated value and appears only while
                // that text is empty. It is drawn before the inner field, so the typed text sits
                // on top of it in the Box.
                if (value.text.isEmpty() && placeholder != null) {
                    placeholder.invoke()
                }
                // BasicTextField的输入内容
                it.invoke()
            }
        }
    )
}

@Composable
@Preview
fun EditTextPreview() {
    // 创建输入状态
    val text = remember { mutableStateOf(TextFieldValue()) }
    // Previews a single-line field limited to eight characters, with a numeric keyboard,
    // right-aligned white text and a grey placeholder.
    EditText(
        value = text.value,
        onValueChange = {
            text.value = it
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        maxLength = 8,
        textStyle = TextStyle.Default.copy(
            color = Color.White,
            fontSize = 12.sp,
            textAlign = TextAlign.End
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Search
        ),
        singleLine = true,
        placeholder = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                Text("请输入内容", fontSize = 12.sp, color = Color.Gray)
            }
        }
    )
}

@Composable
fun rememberTextFieldValue(
    initial: String = ""
): MutableState<TextFieldValue> {
    // Saves only the text, so after a restore the selection and composition are reset. A missing
    // or non-string entry restores as an empty value.
    val stateSaver = mapSaver(
        save = { mapOf("text" to it.text) },
        restore = { TextFieldValue(it["text"] as? String ?: "") }
    )

    // The initial string is used only when nothing was saved; later restores take the saved text
    // instead.
    return rememberSaveable(stateSaver = stateSaver) {
        mutableStateOf(TextFieldValue(initial))
    }
}

/*
 * Renders a fixed-length numeric code entry as one text field whose decoration draws a grid with
 * one cell per digit. The typed string lives in a single remembered state. Each cell is drawn by
 * the caller's itemContent, which gets the cell index and the whole current string, so the caller
 * decides what each cell shows. Focus is requested on first composition, and gaining focus opens
 * the soft keyboard. Input is limited to digits up to codeLength, and reaching codeLength calls
 * onVerify with the code and then clears focus.
 */
package com.sh.bridge.ui.component.verifycode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun BaseVerificationCodeTextField(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 31.dp,
    itemPadding: Dp = 8.dp,
    codeLength: Int = 6,
    onVerify: (String) -> Unit = {},
    itemContent: @Composable LazyGridItemScope.(index: Int, text: String) -> Unit,
) {

    // This is the only copy of the entered code, and remember keeps it across recompositions, so
    // the field and every cell read the same value.
    val stateText = remember {
        mutableStateOf("")
    }

    val focusManager = LocalFocusManager.current

    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    // The Unit key makes this run once when the composable enters composition, so focus arrives
    // without a tap, and the onFocusChanged handler below then shows the keyboard.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // focusRequester ties the requestFocus call above to this field. keyboard may be null when no
    // controller is available, in which case nothing is shown.
    val modified = modifier
        .padding(horizontal = horizontalPadding)
        .fillMaxWidth()
        .focusRequester(focusRequester)
        .onFocusChanged {
            if (it.isFocused) {
                keyboard?.show()
            }
        }.wrapContentHeight()

    BasicTextField(
        value = stateText.value,
        onValueChange = {
            // Accept only digits, up to codeLength characters
            if (it.length <= codeLength) {
                // A rejected edit leaves stateText unchanged, so input such as "12a4", or a
                // seventh digit when codeLength is 6, is dropped as a whole rather than trimmed.
                if (it.all { char -> char.isDigit() }) {
                    stateText.value = it

                    // With codeLength 6, typing the sixth digit to reach "123456" calls
                    // onVerify("123456"). Deleting a digit and typing it again calls onVerify
                    // again.
                    if (it.length == codeLength) {
                        onVerify(stateText.value)
                        focusManager.clearFocus()
                    }
                }
            }
        },
        modifier = modified,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        singleLine = true,
        decorationBox = {
            LazyVerticalGrid(
                columns = GridCells.Fixed(codeLength),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent),
                horizontalArrangement = Arrangement.spacedBy(itemPadding)
            ) {
                // Each of the codeLength cells receives the full string, so with text "12" the
                // cell at index 3 must handle an index past the end itself.
                items(codeLength) { index ->
                    itemContent(index, stateText.value)
                }
            }
        }
    )
}

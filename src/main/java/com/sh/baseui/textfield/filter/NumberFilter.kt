/*
 * Checks text growth against the characters in numbers, while edits that don't lengthen the text
 * pass unchanged. An insert of several characters is filtered one by one and spliced into the
 * previous text. A single typed character either keeps the whole edit or is refused by returning
 * the previous value.
 */
package com.sh.baseui.textfield.filter

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * 数字过滤器
 */
class NumberFilter : InputFilter {

    override fun onFilter(
        inputValue: TextFieldValue,
        lastInputValue: TextFieldValue
    ): TextFieldValue {
        val insertLength = inputValue.text.length - lastInputValue.text.length
        if (insertLength <= 0) {
            return inputValue
        }

        // A paste keeps only the characters found in numbers and drops the rest. They replace any
        // selected text at the old cursor, and the cursor is placed after them.
        val selectedLength = lastInputValue.selection.length
        // Adding the selected length recovers the full pasted run. Example: 5 characters with 1..3
        // selected, then paste 4: new length 7, so 2 + 2 = 4 characters are read from index 1.
        if (insertLength + selectedLength > 1) {
            val newInputChars =
                inputValue.text.substring(
                    lastInputValue.selection.min.until(
                        lastInputValue.selection.min.plus(insertLength + selectedLength)
                    )
                )
            val newInputCharStr = StringBuffer()

            newInputChars.onEach { char ->
                if (char.toString() in numbers) {
                    newInputCharStr.append(char)
                }
            }

            val result = StringBuffer()
            result.append(lastInputValue.text)
            result.delete(lastInputValue.selection.min, lastInputValue.selection.max)
            if (newInputCharStr.isNotEmpty()) {
                result.insert(lastInputValue.selection.min, newInputCharStr)
            }
            return lastInputValue.copy(
                text = result.toString(),
                selection = TextRange(lastInputValue.selection.min + newInputCharStr.length)
            )
        } else {
            // Nothing was selected here, so the one new character sits at the old cursor.
            val newInputChars =
                inputValue.text.substring(
                    lastInputValue.selection.start.until(
                        lastInputValue.selection.start.plus(1)
                    )
                )
            if (newInputChars in numbers) {
                return inputValue
            }
        }

        return lastInputValue

    }
}

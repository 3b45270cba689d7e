/*
 * Caps the text at maxLength characters; a negative maxLength turns the cap off. An edit that fits
 * passes through. One that overflows reports maxLength to onExceedLimit and keeps the previous
 * text, except that an insert of more than one character is cut to the room left and spliced in at
 * the old cursor.
 */
package com.sh.baseui.textfield.filter

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

class MaxLengthFilter(
    private val maxLength: Int = -1,
    private val onExceedLimit: ((Int) -> Unit)? = null
) : InputFilter {

    override fun onFilter(
        inputValue: TextFieldValue,
        lastInputValue: TextFieldValue
    ): TextFieldValue {
        if (maxLength < 0) {
            return inputValue
        }

        if (inputValue.text.length <= maxLength) {
            return inputValue
        }
        onExceedLimit?.invoke(this.maxLength)
        val selectedLength = lastInputValue.selection.length
        if (inputValue.text.length - lastInputValue.text.length + selectedLength > 1) {
            // Room left once the selection is removed. Example: max 5, old "abc" with cursor 3,
            // paste "defg": 4 characters inserted, room 5 - 3 + 0 = 2, so "de" is kept, giving
            // "abcde" with the cursor at 5.
            val insertLength = maxLength - lastInputValue.text.length + selectedLength
            if (insertLength > 0) {
                val result = StringBuffer()
                result.append(lastInputValue.text)
                result.delete(lastInputValue.selection.min, lastInputValue.selection.max)
                val newInputChars =
                    inputValue.text.substring(
                        lastInputValue.selection.min.until(
                            lastInputValue.selection.min.plus(insertLength)
                        )
                    )

                result.insert(lastInputValue.selection.min, newInputChars)
                return lastInputValue.copy(
                    text = result.toString(),
                    selection = TextRange(lastInputValue.selection.min + newInputChars.length)
                )
            }

        } else {
            return if (!inputValue.selection.collapsed) {
                lastInputValue.copy(selection = inputValue.selection)
            } else {
                lastInputValue
            }
        }

        return lastInputValue
    }
}

/*
 * Blocks CJK unified ideographs and spaces in text that grows, while deletions and edits that
 * don't lengthen the text pass unchanged. New characters are read at the old selection start.
 * Several are filtered one by one and the survivors replace the old selection, while a single
 * character keeps the whole edit or is refused by returning the previous value.
 */
package com.sh.baseui.textfield.filter

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * 密码过滤器，过滤汉字和空格
 */
class TextPasswordFilter : InputFilter {

    override fun onFilter(
        inputValue: TextFieldValue,
        lastInputValue: TextFieldValue
    ): TextFieldValue {
        var result: StringBuffer
        val insertLength = inputValue.text.length - lastInputValue.text.length
        if (insertLength <= 0) {
            return inputValue
        }
        val selectedLength = lastInputValue.selection.length
        // The count adds the replaced selection so the substring spans all inserted text;
        // replacing a selection only reaches here when the text grew overall.
        if (insertLength + selectedLength > 1) {
            val newInputChars =
                inputValue.text.substring(
                    lastInputValue.selection.min.until(
                        lastInputValue.selection.min.plus(insertLength + selectedLength)
                    )
                )

            result = StringBuffer()

            // A paste drops CJK unified ideographs and spaces and keeps the rest at the old
            // cursor, in place of any selected text. Ideographs in other Unicode blocks, and
            // other whitespace, are not matched and pass.
            newInputChars.onEach { char ->
                if (Character.UnicodeBlock.of(char).equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                    .not()
                    && char.toString().contains(" ").not()
                ) {
                    result.append(char)
                }
            }

            val newText = StringBuffer()
            newText.append(lastInputValue.text)
            newText.delete(lastInputValue.selection.min, lastInputValue.selection.max)
            if (result.isNotEmpty()) {
                newText.insert(
                    lastInputValue.selection.min,
                    result
                )
            }
            return lastInputValue.copy(
                text = newText.toString(),
                selection = TextRange(lastInputValue.selection.min + result.length)
            )
        } else {
            val newInputChars =
                inputValue.text.substring(
                    lastInputValue.selection.start.until(
                        lastInputValue.selection.start.plus(insertLength)
                    )
                )

            newInputChars.onEach { char ->
                if (Character.UnicodeBlock.of(char)
                        .equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                        .not() && char.toString().contains(" ").not()
                ) {
                    // This returns from onFilter itself: the typed character passed, so the edit
                    // is accepted as is.
                    return@onFilter inputValue

                }
            }

            // Reached only when the single typed character is an ideograph or a space.
            return lastInputValue
        }

    }
}

package com.sh.baseui.textfield.filter

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.sh.core.utils.StringUtils

/**
 * 最大字节长度，一个中文算2个
 */
class MaxLengthByteFilter(private val maxLength: Int = -1) : InputFilter {
    override fun onFilter(
        inputValue: TextFieldValue,
        lastInputValue: TextFieldValue
    ): TextFieldValue {
        // A negative maxLength, the default, turns the limit off.
        if (maxLength < 0) {
            return inputValue
        }
        // Chinese characters count as 2 bytes and all others as 1. The same rule is applied to the
        // previous text, leaving out its selected range, which the edit replaces.
        var inputByte = 0
        inputValue.text.onEachIndexed { index, c ->
            inputByte += if (StringUtils.isChinese(c)) {
                2
            } else {
                1
            }

        }
        var lastInputByte = 0
        lastInputValue.text.onEachIndexed { index, c ->
            if (index in lastInputValue.selection.min until lastInputValue.selection.max) return@onEachIndexed
            lastInputByte += if (StringUtils.isChinese(c)) {
                2
            } else {
                1
            }

        }
        if (inputByte <= maxLength) {
            return inputValue
        }

        // More than one inserted byte comes from a paste or a 2-byte character. Inserted
        // characters are kept from the old cursor while the running total fits. Example: maxLength
        // 5, old text 3 bytes, then a 2-byte and a 1-byte character: the first is kept (5), the
        // second dropped (6).
        if (inputByte - lastInputByte > 1) {
            val insertLength = inputValue.text.length - lastInputValue.text.length + lastInputValue.selection.length
            val freeLength = maxLength - lastInputByte
            if (freeLength > 0) {
                val newInputChars =
                    inputValue.text.substring(
                        lastInputValue.selection.min.until(
                            lastInputValue.selection.min.plus(insertLength)
                        )
                    )
                val result = StringBuffer()
                result.append(lastInputValue.text)
                result.delete(lastInputValue.selection.min, lastInputValue.selection.max)
                var addChar = 0
                var byte = lastInputByte
                newInputChars.onEach { char ->
                    byte += if (StringUtils.isChinese(char)) {
                        2
                    } else {
                        1
                    }
                    if (byte <= maxLength) {
                        result.insert(lastInputValue.selection.min + addChar, char)
                    }
                    addChar++
                }

                return lastInputValue.copy(
                    text = result.toString(),
                    selection = TextRange(lastInputValue.selection.min + (result.length - lastInputValue.text.length + lastInputValue.selection.length))
                )
            }
        } else {
            // An overflow of one byte is refused; only a new range selection is taken over.
            return if (!inputValue.selection.collapsed) {
                lastInputValue.copy(selection = inputValue.selection)
            } else {
                lastInputValue
            }
        }

        return lastInputValue
    }
}

/*
 * Filters edits so that inserted text keeps only characters that StringUtils.isChineseChar or
 * Character.isLetterOrDigit accepts. An edit that makes the text longer is treated as an insertion
 * at the previous selection start, replacing the previous selection. A multi-character insertion
 * has its disallowed characters removed, and a single disallowed character rejects the whole edit.
 * Edits that do not lengthen the text pass through unchanged.
 */
package com.sh.baseui.textfield

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.sh.baseui.textfield.filter.InputFilter
import com.sh.core.utils.StringUtils

class ChCharAndNumberAndLetterFilter : InputFilter {

    override fun onFilter(inputValue: TextFieldValue, lastInputValue: TextFieldValue): TextFieldValue {

        val length = inputValue.text.length - lastInputValue.text.length
        if (length > 0) {//输入
            val index = lastInputValue.selection.min //当前光标位置
            val selectedLength = lastInputValue.selection.length

            // This sum is the number of inserted characters; for example, selecting one character
            // and pasting "a#b" gives 2 + 1 = 3.
            if (length + selectedLength > 1) { //多个字符输入
                val charString = inputValue.text.substring(index..<index + length + selectedLength) //输入的具体字符串
                val stringBuffer = StringBuffer()
                for (char in charString) {
                    if (StringUtils.isChineseChar(char) || Character.isLetterOrDigit(char)) {  //只保留可用字符
                        stringBuffer.append(char)
                    }
                }
                val value = StringBuffer()
                value.append(lastInputValue.text)
                // The inserted characters replace the old selection, so those characters are
                // removed before the filtered text is put in.
                value.delete(index, index + selectedLength)
                if (stringBuffer.isNotEmpty()) {  //当前输入的就是可用的字符
                    value.insert(index, stringBuffer)
                }
                val filterText = value.toString()

                // The caret is collapsed just after the kept characters; for the "a#b" paste, "ab"
                // is kept and the caret moves to index + 2.
                return lastInputValue.copy(
                    text = filterText,
                    selection = TextRange(index + stringBuffer.length),
                )
            } else {
                val charString = inputValue.text.substring(index..<index + 1) //输入的具体字符串
                val char = charString[0] //输入的具体字符

                if (StringUtils.isChineseChar(char) || Character.isLetterOrDigit(char)) {  //单个可用字符输入
                    return inputValue
                }
            }

            // A rejected single character returns the previous value, so the text and the caret
            // both stay where they were.
            return lastInputValue
        } else {//删除或长度不变
            return inputValue
        }
    }
}

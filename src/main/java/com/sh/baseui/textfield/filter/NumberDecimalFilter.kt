/*
 * Returns the input unchanged, so every edit passes through this filter as typed.
 */
package com.sh.baseui.textfield.filter

import androidx.compose.ui.text.input.TextFieldValue

class NumberDecimalFilter : InputFilter {
    override fun onFilter(inputValue: TextFieldValue, lastInputValue: TextFieldValue): TextFieldValue {
        return inputValue
    }
}

/*
 * Removes every space character (' ') from the input text, keeping the input's selection and
 * composition.
 */
package com.sh.baseui.textfield.filter

import androidx.compose.ui.text.input.TextFieldValue

class NoInputSpaceFilter : InputFilter {

    override fun onFilter(inputValue: TextFieldValue, lastInputValue: TextFieldValue): TextFieldValue {
        return inputValue.copy(
            inputValue.text.replace(" ","")
        )
    }

}

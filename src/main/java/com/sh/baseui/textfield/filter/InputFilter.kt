package com.sh.baseui.textfield.filter

import androidx.compose.ui.text.input.TextFieldValue

/**
 * One step of the EditText filter chain: gets the edited value and the value before the edit, and
 * returns the value to keep (inputValue to accept, lastInputValue to refuse, or a rebuilt value).
 */
interface InputFilter {
    fun onFilter(inputValue: TextFieldValue, lastInputValue: TextFieldValue): TextFieldValue
}

/**
 * The characters NumberFilter lets through, one string each: the digits 0 to 9, no sign or point.
 */
val numbers: List<String> = (0..9).map { it.toString() }

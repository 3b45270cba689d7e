/*
 * Pairs a KeyInputType with custom filter text, and the companion offers shared preset options for
 * common input types.
 */
package com.sh.baseui.textfield

class KeyInputOption(
    val inputType: KeyInputType = KeyInputType.Text,
    val customFilterText: String = ""
) {

    companion object {
        val default = KeyInputOption()
        val number = KeyInputOption(KeyInputType.Number)
        val textPassword = KeyInputOption(KeyInputType.TextPassword)
        val chCharAndNumberAndLetter = KeyInputOption(KeyInputType.ChCharAndNumberAndLetter)
    }
}

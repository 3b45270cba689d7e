package com.sh.baseui.textfield

class KeyInputOption(
    val inputType: KeyInputType = KeyInputType.Text,
    val customFilterText: String = ""
) {

    companion object {
        /**
         * Shared preset instances. customFilterText pairs with KeyInputType.Custom.
         */
        val Default = KeyInputOption()
        val Number = KeyInputOption(KeyInputType.Number)
        val TextPassword = KeyInputOption(KeyInputType.TextPassword)
        val ChCharAndNumberAndLetter = KeyInputOption(KeyInputType.ChCharAndNumberAndLetter)
    }
}

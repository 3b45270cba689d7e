/*
 * Holds the code field; confirming is allowed only at exactly 8 characters.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.ui.text.input.TextFieldValue

data class EnterInvitationCodeUiState(
    val inputCode: TextFieldValue = TextFieldValue(""),
) {
    val confirmEnabled: Boolean
        get() = inputCode.text.length == 8
}

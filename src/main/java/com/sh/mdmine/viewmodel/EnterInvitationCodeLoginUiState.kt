/*
 * Login invitation-code input state, with a close flag; confirming is enabled only for exactly 8
 * typed characters.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.ui.text.input.TextFieldValue

data class EnterInvitationCodeLoginUiState(
    val inputText: TextFieldValue = TextFieldValue(""),
    val inviteCode: String? = null,
    val shouldClose: Boolean = false
) {
    val confirmEnabled: Boolean get() =  inputText.text.length == 8
}

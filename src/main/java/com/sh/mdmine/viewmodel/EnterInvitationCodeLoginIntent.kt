/*
 * Intents for the invitation-code login step: text updates, confirming the code or skipping it.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.ui.text.input.TextFieldValue

import com.sh.core.base.IUiIntent

sealed class EnterInvitationCodeLoginIntent {
    data class UpdateInputText(val value: TextFieldValue) : IUiIntent
    data object Confirm : IUiIntent
    data object Skip : IUiIntent
}

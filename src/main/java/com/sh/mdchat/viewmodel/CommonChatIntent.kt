/*
 * Defines the chat screen's user intents, and each one implements IUiIntent so the view model's
 * dispatch and handleUserIntent can route it.
 */
package com.sh.mdchat.viewmodel

import android.text.Editable
import com.sh.core.base.IUiIntent

sealed class CommonChatIntent {
    data class ChangeContentForSend(val content: Editable) : IUiIntent
    data class SendChatMessage(val content: String) : IUiIntent
    data object GetGroupSelfInfo : IUiIntent
    data object CheckSystemHint : IUiIntent
    data object CloseSystemHint : IUiIntent
    data object CheckMuteStatus : IUiIntent
}

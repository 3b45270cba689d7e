/*
 * Intents to bind a channel with a token, or unbind it.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class AccountSafeIntent {
    data class BindChannel(val type: String, val token: String) : IUiIntent
    data class UnBindChannel(val type: String) : IUiIntent
}

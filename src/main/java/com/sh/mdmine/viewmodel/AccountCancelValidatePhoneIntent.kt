/*
 * Intents for the cancellation phone check: send a code, check one.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class AccountCancelValidatePhoneIntent {
    object SendVerifyCode : IUiIntent
    data class CheckVerifyCode(val code: String) : IUiIntent
}

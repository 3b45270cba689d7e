/*
 * Intents for the phone-binding screen, carrying a mobile number and, for checking, the code
 * entered for it.
 */
package com.sh.bridge.viewmodel

import com.sh.core.base.IUiIntent

sealed class BindPhoneIntent {
    data class GetVerifyCode(
        val mobile: String
    ): IUiIntent
    data class CheckVerifyCode(
        val mobile: String,
        val code: String
    ): IUiIntent
}

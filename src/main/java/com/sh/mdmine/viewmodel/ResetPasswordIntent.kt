/*
 * Holds the reset-password screen's intent: submitting a new password and its repeated
 * confirmation.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class ResetPasswordIntent {

    /**
     * 设置新密码
     */
    data class SetPassword(
        val password: String,
        val passwordCheck: String
    ) : IUiIntent
}

/*
 * Reset-password screen state; setSuccess becomes true only after the password request succeeds.
 */
package com.sh.mdmine.viewmodel

data class ResetPasswordUiState(
    val setSuccess: Boolean = false,// 密码设置成功
)

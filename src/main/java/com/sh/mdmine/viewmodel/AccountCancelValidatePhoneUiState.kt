/*
 * Masked mobile, seconds left before resending, and whether the code passed.
 */
package com.sh.mdmine.viewmodel

data class AccountCancelValidatePhoneUiState(
    val mobile: String = "",
    val currentTime: Long = 0L,
    val checkVerifyCodeSuccess: Boolean = false
)

package com.sh.bridge.viewmodel

/**
 * Phone-binding screen state, where loginSuccess starts false until set.
 */
data class BindPhoneUiState(
    val loginSuccess: Boolean = false
)

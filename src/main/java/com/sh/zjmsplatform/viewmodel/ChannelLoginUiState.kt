package com.sh.zjmsplatform.viewmodel

/**
 * description: ui状态
 */
data class ChannelLoginUiState(
    val gotoLogin: Boolean = false,
    val loginStatus: Boolean? = null,
    val logoutSuccess: Boolean = false,
    val loading: Boolean = false
)

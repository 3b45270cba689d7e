package com.sh.mdmine.viewmodel

/**
 * Message tab screen state holding only a placeholder flag, false by default.
 */
data class MessageTabUiState(
    val placeholder: Boolean = false
)

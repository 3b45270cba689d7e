/*
 * Holds the UI state of the IM user settings page.
 */
package com.sh.mdchat.viewmodel

data class IMUserSettingPageUiState(
    val template: Boolean = false,
)

/*
 * Teenage-mode password screen state: a success flag and the current password.
 */
package com.sh.mdmine.viewmodel

data class TeenageModePasswordUiState(
    val success :Boolean = false,
    val password :String = ""
)

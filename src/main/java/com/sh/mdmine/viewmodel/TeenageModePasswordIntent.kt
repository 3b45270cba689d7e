/*
 * Password intents for teenage mode: set, confirm and enter.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

/**
 * Each nested data class implements IUiIntent and carries the typed password.
 */
sealed class TeenageModePasswordIntent {
    data class SettingPassword(val password: String) : IUiIntent
    data class ConfirmPassword(val password: String) : IUiIntent
    data class InputPassword(val password: String) : IUiIntent
}

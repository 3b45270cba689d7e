/*
 * Holds the privacy settings screen's single flag, which is false by default.
 */
package com.sh.mdmine.viewmodel

data class PrivacySettingUiState(
    val template: Boolean = false
)

/*
 * Immutable snapshot of the profile-editing screen: loaded user, save result and one-shot UI
 * flags.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.UserInfo

data class EditUserInfoUiState(
    val saveSuccess: Boolean = false,
    val userInfo: UserInfo? = null,
    val refreshUser: Boolean = false,
    val showConfirmExitDialog: Boolean = false
)

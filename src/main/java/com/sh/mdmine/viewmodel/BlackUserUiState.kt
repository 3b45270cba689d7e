/*
 * Holds the blocked-user list for the screen; it stays null until a load result is stored.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.ActionUserInfo

data class BlackUserUiState(
    val blackUsers: List<ActionUserInfo>? = null
)

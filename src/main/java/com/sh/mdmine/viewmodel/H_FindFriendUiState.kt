/*
 * Holds one snapshot of a friend list screen: paging position, loading and refresh flags, the user
 * list and dialog state.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.UserInfo

data class H_FindFriendUiState(
    val page: Int = 1,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
    val users: List<UserInfo> = mutableListOf(),
    val currentIndex: Int = 0,
    val showUnFocusDialog: Boolean = false,
)

/*
 * State for a fan-message list: loaded users, last loaded page, paging and loading flags, and the
 * row targeted by the unfollow dialog.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.ActionUserInfo

data class FansMessageListUiState(
        val fans: List<ActionUserInfo> = mutableListOf(),
        val page: Int = 1,
        val hasNext: Boolean = false,
        val isLoading: Boolean = false,
        val refreshComplete: Boolean = false,
        val currentIndex: Int = 0,
        val showUnFocusDialog: Boolean = false
)

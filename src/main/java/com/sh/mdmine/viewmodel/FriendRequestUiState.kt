package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.FriendApplyInfo

/**
 * @description 好友申请页面UI状态
 */
data class FriendRequestUiState(
    val applies: List<FriendApplyInfo> = emptyList(),
    val page: Int = 1,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false
)

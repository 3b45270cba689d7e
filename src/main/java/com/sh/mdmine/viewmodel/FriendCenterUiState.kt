package com.sh.mdmine.viewmodel

/**
 * @description 好友中心页面UI状态
 */
data class FriendCenterUiState(
    /** 占位字段 */
    val placeholder: Boolean = false
)

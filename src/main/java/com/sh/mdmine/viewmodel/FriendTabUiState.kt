package com.sh.mdmine.viewmodel

/**
 * 好友 Tab 页 MVI 状态定义
 *
 * @property pendingApplyCount 待处理好友申请数量
 */
data class FriendTabUiState(
    val pendingApplyCount: Int = 0,
)

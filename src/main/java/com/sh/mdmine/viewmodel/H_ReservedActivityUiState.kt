package com.sh.mdmine.viewmodel

/**
 * 我的预约活动 ViewModel UI 状态
 *
 * @property activityId 活动ID
 */
data class H_ReservedActivityUiState(
    val activityId: String = ""
)

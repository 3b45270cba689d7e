package com.sh.mdmine.viewmodel

/**
 * 人脉 ViewModel UI 状态
 *
 * @property pendingApplyCount 待审核申请数量
 */
data class H_RelationUiState(
    val pendingApplyCount: Int = 0
)

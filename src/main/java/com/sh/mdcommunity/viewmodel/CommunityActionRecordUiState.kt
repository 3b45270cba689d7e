package com.sh.mdcommunity.viewmodel

// 数据UI状态
data class CommunityActionRecordUiState(
    val currentPage: Int = 0
)

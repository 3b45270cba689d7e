package com.sh.mdmain.viewmodel

import com.sh.commondata.api.common.bean.MapInfo

/**
 * 精选界面状态
 */
data class HomeUiState(
    val mapList: List<MapInfo> = emptyList(),
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isFinished:Boolean = true
)

package com.sh.zjmsplatform.viewmodel

import com.sh.commondata.api.common.bean.MapInfo

// Unity测试用
data class UnityTestMapListUiState(
    val maps: List<MapInfo>? = null
)

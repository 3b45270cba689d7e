package com.sh.mdcommunity.viewmodel

import com.sh.commondata.api.common.bean.CommunityInfo

/**
 * 地图社区 ui 状态
 */
data class MapCommunityUiState(
    val showPublishDialog: Boolean = false,
    val communityInfo: CommunityInfo? = null
)

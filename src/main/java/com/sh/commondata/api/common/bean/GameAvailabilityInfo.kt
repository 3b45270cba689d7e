package com.sh.commondata.api.common.bean

/**
 * 游戏可用性信息
 */
data class GameAvailabilityInfo(
    val status: String? = null,
    val notice: String? = null
)

package com.sh.commondata.api.common.bean

/**
 * 状态信息.
 */
data class StatusInfo(
    val status: Int? = null,
)

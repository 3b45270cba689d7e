package com.sh.commondata.api.common.bean

/**
 * 标签.
 */
data class Tag(
    val name: String? = null,
)

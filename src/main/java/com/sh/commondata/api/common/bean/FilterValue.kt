package com.sh.commondata.api.common.bean

/**
 * 筛选值实体类
 */
data class FilterValue(
    val value: String,
    val text: String
)

package com.sh.commondata.api.mine.bean

/**
 * 平台商品分类项
 */
data class PlatformProductCategory(
    val id: String? = null,
    val name: String? = null,
    val defaultRenderType: String? = null,
    // UI 状态字段
    val selected: Boolean = false
)

package com.sh.commondata.api.community.bean

/**
 * 社区分类: code is sent as the type filter, desc is the tab label.
 */
data class CommunityTypeInfo(
    val code: String? = null,
    val desc: String? = null,
)

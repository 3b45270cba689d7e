/*
 * Holds one user's display fields, each nullable and null by default, so callers may set any
 * subset.
 */
package com.sh.commondata.api.map.bean

import com.sh.commondata.api.common.bean.Tag

data class UserMap(
    val id: String? = null,
    val icon: String? = null,
    val advertiseImg: String? = null,//  广告图
    val name: String? = null,
    val tags: List<Tag>? = null,
    val averageScore: Double? = null,//  评分
)

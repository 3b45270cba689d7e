package com.sh.commondata.api.mine.bean

/**
 * 通用用户信息
 */
data class CommonUserInfo(
    val userId: String? =null,
    val coverImage: String? =null,
    val nickname: String? =null,
    val signature: String? =null,  // 签名
    val followStatus: Int? =null,   // 关注状态
)

package com.sh.commondata.api.mine.bean

/**
 * 佣金邀请相关数据类
 */
data class CommissionInviteAutoInfo(
    val inviteCode: String? =null // 邀请码
)

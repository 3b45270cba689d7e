package com.sh.commondata.api.mine.bean

/**
 * @param inviteCode // 邀请码
 * @param earnedCommission //已获佣金
 * @param totalTransAmount //累计总充值金额
 * @param successfulInviteCount //成功邀请人数
 * @param currentCommissionRate //当前佣金比例
 */
data class CommissionInviteInfo(
    val inviteCode: String? =null, // 邀请码
    val earnedCommission: Double? =null, //已获佣金
    val totalTransAmount: Double? =null, //累计总充值金额
    val successfulInviteCount: Int? =null, //成功邀请人数
    val currentCommissionRate: Double? =null, //当前佣金比例
    val h5Url: String? =null // 邀请h5
)

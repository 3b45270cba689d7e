package com.sh.commondata.api.mine.bean

/**
 * 佣金余额
 */
data class CommissionBalanceInfo(
    val amount:String? = null,
    val canWithdraw: Boolean? = null,
    val cantWithdrawReason: String? = null

)

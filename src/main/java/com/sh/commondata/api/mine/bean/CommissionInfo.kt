/*
 * Holds monthly and total commission and recharge amounts, all as nullable strings that default to
 * null.
 */
package com.sh.commondata.api.mine.bean

data class CommissionInfo(
    val monthIncome: String? =null,  // 当月佣金
    val monthTransAmount: String? =null,  // 当月充值总金额
    val totalIncome: String? =null,  // 总佣金
    val totalTransAmount: String? =null // 总充值金额
)

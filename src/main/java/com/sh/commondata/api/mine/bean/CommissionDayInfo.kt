package com.sh.commondata.api.mine.bean

/**
 *代理商佣金及邀请数量按天数据
 */
data class CommissionDayInfo(
    val day: String? = null,
    val inviteCount: Int? = null,
    val income: String? = null,
    val transAmount:String? = null

)

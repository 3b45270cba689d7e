/*
 * Describes one withdrawal record, and every field is an optional string that defaults to null.
 */
package com.sh.commondata.api.mine.bean

data class CommissionWithdrawInfo(
    val source: String ?=null,
    val withdrawAmount: String?=null,
    val withdrawStatus: String?=null,
    val applyWithdrawTime: String?=null
)

/*
 * Describes one wallet bill entry, where every field is nullable and defaults to null.
 */
package com.sh.commondata.api.mine.bean

data class WalletBillData(
    val source: String? = null,
    val description: String? = null,
    val createTime: Long? = null,
    val direction: Int? = null,
    val changeNum: Int? = null,
)

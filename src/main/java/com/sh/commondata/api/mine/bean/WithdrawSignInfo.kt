/*
 * Carries a single nullable url, null by default, for withdraw signing.
 */
package com.sh.commondata.api.mine.bean

data class WithdrawSignInfo(
    val url: String? = null,
)

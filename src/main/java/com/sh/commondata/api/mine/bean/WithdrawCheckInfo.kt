/*
 * Carries a single nullable url, null by default, for a withdraw check.
 */
package com.sh.commondata.api.mine.bean

data class WithdrawCheckInfo(
    val url: String? = null,
)

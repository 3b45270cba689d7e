/*
 * Carries three nullable balances read when checking whether an account can be cancelled.
 */
package com.sh.commondata.api.mine.bean

data class CheckAccountCancel(
    val coin: Int? = null,
    val publicScore: Int? = null,
    val rxCoinBalance: Int? = null
)

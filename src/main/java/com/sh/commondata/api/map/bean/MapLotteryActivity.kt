/*
 * Pairs a lottery id with its type; both default to null.
 */
package com.sh.commondata.api.map.bean

data class MapLotteryActivity(
    val lotteryId: String? = null,
    val lotteryType: String? = null
)

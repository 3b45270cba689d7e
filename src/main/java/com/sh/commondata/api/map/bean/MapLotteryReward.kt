/*
 * Immutable holder for one lottery reward's fields; every property is nullable and defaults to
 * null, so absent values stay null.
 */
package com.sh.commondata.api.map.bean

data class MapLotteryReward(
    val shopItemId: String? = null,
    val prizeType: String? = null,
    val rewardLevel: String? = null,
    val prizeName: String? = null,
    val prizeImage: String? = null,
    val rewardCount: Int? = null,
    val type: String? = null,
    val consumeType: String? = null,
    val description: String? = null,
)

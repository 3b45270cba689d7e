/*
 * Nickname, reward level and prize name for one broadcast; each defaults to null.
 */
package com.sh.commondata.api.map.bean

data class MapLotteryBroadcast(
    val userNickname: String? = null,
    val rewardLevel: String? = null,
    val prizeName: String? = null
)

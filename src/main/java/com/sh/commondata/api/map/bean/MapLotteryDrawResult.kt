/*
 * Carries the outcome of one lottery draw: the rewards won, the draw record ID and the user's
 * counters after the draw.
 */
package com.sh.commondata.api.map.bean

/**
 * Every field is nullable with a null default, so a partial result still constructs and callers
 * must null-check.
 */
data class MapLotteryDrawResult(
    /**
     * 本次抽奖实际获得的奖励列表。
     */
    val rewards: List<MapLotteryReward>? = null,
    /**
     * 抽奖记录ID。
     */
    val drawRecordId: String? = null,
    /**
     * 抽奖后的卡券余额。
     */
    val balance: Long? = null,
    /**
     * 抽奖后的今日抽奖次数。
     */
    val todayDrawCount: Int? = null,
    /**
     * 抽奖后的剩余抽奖次数。
     */
    val remainingCount: Int? = null,
    /**
     * 抽奖后的魔法值余额。
     */
    val magicValue: Double? = null,
    /**
     * 抽奖后是否已到保底次数。
     */
    val nextGuaranteed: Boolean? = null,
)

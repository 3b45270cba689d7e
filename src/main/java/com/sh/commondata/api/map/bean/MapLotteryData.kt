/*
 * Holds one map lottery pool as a plain value. It pairs the pool's setup (cost per draw, daily
 * cap, guarantee count and reward level, time window, status and prize list) with the current
 * user's standing and overall participation figures. It has no logic of its own.
 */
package com.sh.commondata.api.map.bean

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * fields, including none, and readers must null-check each one. Being a data class, it gets
 * equals, hashCode, toString and copy from these properties.
 */
data class MapLotteryData(
    /**
     * 卡池ID。
     */
    val id: String? = null,
    /**
     * 创建时间。
     */
    val createTime: String? = null,
    /**
     * 更新时间。
     */
    val updatedTime: String? = null,
    /**
     * 创建者ID。
     */
    val createrId: String? = null,
    /**
     * 更新者ID。
     */
    val updaterId: String? = null,
    /**
     * 地图ID。
     */
    val mapId: String? = null,
    /**
     * 抽奖类型。
     */
    val lotteryType: String? = null,
    /**
     * 单次消耗卡券数量或魔法值数量。
     */
    val costValue: Int? = null,
    /**
     * 每日最大抽奖次数。
     */
    val dailyMaxCount: Int? = null,
    /**
     * 保底次数，达到后必中奖励。
     */
    val guaranteeCount: Int? = null,
    /**
     * 版本号。
     */
    val version: Int? = null,
    /**
     * 保底奖励等级。
     */
    val guaranteeRewardLevel: String? = null,
    /**
     * 卡池开始时间。
     */
    val startTime: String? = null,
    /**
     * 卡池结束时间。
     */
    val endTime: String? = null,
    /**
     * 状态。
     */
    val status: String? = null,
    /**
     * 卡池奖品列表。
     */
    val prizes: List<MapLotteryPrize>? = null,
    /**
     * 当前用户卡券余额或魔法值余额。
     */
    val balance: Long? = null,
    /**
     * 当前用户今日已抽次数。
     */
    val todayDrawCount: Int? = null,
    /**
     * 当前用户今日剩余抽奖次数。
     */
    val remainingCount: Int? = null,
    /**
     * 当前用户魔法值余额。
     */
    val magicValue: Double? = null,
    /**
     * 当前用户是否已到保底次数。
     */
    val nextGuaranteed: Boolean? = null,
    /**
     * 参与人数。
     */
    val participantCount: Long? = null,
    /**
     * 抽奖次数。
     */
    val drawCount: Long? = null,
    /**
     * 是否存在任务。
     */
    val hasTask: Boolean? = null,
)

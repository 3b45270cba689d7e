package com.sh.commondata.api.map.bean

/**
 * 抽奖记录信息
 */
data class MapLotteryRecordData(
    val id: String? = null,
    /**
     * 抽奖时间
     */
    val drawTime: Long? = null,
    /**
     * 用户ID
     */
    val userId: String? = null,
    /**
     * 用户昵称
     */
    val userNickname: String? = null,
    /**
     * 地图ID
     */
    val mapId: String? = null,
    /**
     * 地图名称
     */
    val mapName: String? = null,
    /**
     * 抽奖类型
     */
    val lotteryType: String? = null,
    /**
     * 奖品等级
     */
    val rewardLevel: String? = null,
    /**
     * 奖品类型
     */
    val prizeType: String? = null,
    /**
     * 消费类型
     */
    val consumeType: String? = null,
    /**
     * 奖品名称
     */
    val prizeName: String? = null,
    /**
     * 奖励数量
     */
    val rewardCount: Int? = null,
    /**
     * 奖品描述
     */
    val rewardDescription: String? = null
)

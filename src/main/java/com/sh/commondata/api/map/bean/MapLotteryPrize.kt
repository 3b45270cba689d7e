package com.sh.commondata.api.map.bean

/**
 * 奖品配置信息
 */
data class MapLotteryPrize(
    val id: String? = null,
    val createTime: String? = null,
    val updatedTime: String? = null,
    val createrId: String? = null,
    val updaterId: String? = null,
    /**
     * 关联的抽奖活动ID
     */
    val lotteryId: String? = null,
    /**
     * 奖品类型
     */
    val prizeType: String? = null,
    /**
     * 商城商品ID
     */
    val shopItemId: String? = null,
    /**
     * 奖励数量
     */
    val rewardCount: Int? = null,
    /**
     * 奖品等级
     */
    val rewardLevel: String? = null,
    /**
     * 中奖概率
     */
    val probability: Double? = null,
    /**
     * 累计概率
     */
    val totalProbability: Double? = null,
    /**
     * 排序
     */
    val sort: Int? = null,
    /**
     * 奖励名称
     */
    val prizeName: String? = null,
    /**
     * 奖品图片地址
     */
    val prizeImage: String? = null,
    /**
     * 类型
     */
    val type: String? = null,
    /**
     * 消费类型
     */
    val consumeType: String? = null,
    /**
     * 奖励描述
     */
    val description: String? = null
)

package com.sh.commondata.api.map.bean

/**
 * 抽奖列表
 */
data class MapLotteryListVo(
    /**
     * 抽奖活动列表
     */
    val activities: List<MapLotteryActivity>? = null
)

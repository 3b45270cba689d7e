package com.sh.commondata.api.main.bean

/**
 * @Description: 排行榜
 */
data class RankMapInfo(
    val id: String? = null,
    val popularityScore: Int? = null,
    val rankNum: Int? = null,
    val yesterdayRankNum: Int? = null,
    val rankTrend: Int = 0,
    val averageScore: Double? = null,
    val icon: String? = null,
    val name: String? = null,
    var tagsList: List<String>? = null,// 标签
)

package com.sh.commondata.api.map.bean

import com.google.gson.annotations.SerializedName

/**
 * 找游戏选一个游戏派
 */
data class FindGameInfo(
    @SerializedName("hotRecommendList")
    val hotRecommendList: List<HotRecommendGame>?=null,
    @SerializedName("pickGameCategories")
    val pickGameCategories: List<PickGameCategory>?=null,
    @SerializedName("everyoneIsPlaying")
    val everyoneIsPlaying: List<EveryoneIsPlaying>?=null,
    @SerializedName("hotReviews")
    val hotReviews: List<HotReview>?=null,
    @SerializedName("tagGroups")
    val tagGroups: List<GameTagGroup>?=null
)

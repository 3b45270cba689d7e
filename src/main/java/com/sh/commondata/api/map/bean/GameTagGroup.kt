package com.sh.commondata.api.map.bean

import com.google.gson.annotations.SerializedName

/**
 * 游戏分类
 */
data class GameTagGroup(
    @SerializedName("count")
    val count: Int?=null,
    @SerializedName("mapInfoList")
    val mapInfoList: List<GameTagGroupMapInfo>?=null,
    @SerializedName("tagName")
    val tagName: String?=null,
    @SerializedName("code")
    val tag: String?=null
)

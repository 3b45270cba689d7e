package com.sh.commondata.api.map.bean

import com.google.gson.annotations.SerializedName

/**
 * [大家都在玩]
 */
data class EveryoneIsPlaying(
    @SerializedName("iconUrl")
    val iconUrl: String?=null,
    @SerializedName("mapId")
    val mapId: String?=null,
    @SerializedName("name")
    val name: String?=null,
    @SerializedName("popularityScore")
    val popularityScore: Long?=null
)

/*
 * Groups a show flag, a mapMapping string and the recommended map entries read from JSON. The list
 * itself may be null, not just empty.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

data class NewbieGuideRecommend(

    @field:SerializedName("isShow")
	val isShow: Boolean? = null,

    @field:SerializedName("mapMapping")
	val mapMapping: String? = null,

    @field:SerializedName("recommendMapInfoList")
	val recommendMapInfoList: List<NewbieGuideRecommendMapInfo>? = null
)
